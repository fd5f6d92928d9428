package cn.jj.sdkcomtools.utils.Container;

/**
 * 字符串键值对
 */
public class StringPair extends Pair<String, String> {

	public StringPair(String key, String value) {
		super(key, value);
	}

	public static StringPair genStringPair(String key, String value) {
		return new StringPair(key, value);
	}
}
