package cn.jj.sdkcomtools.utils;

/**
 * 标准Base64编解码
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/** null when str is not Base64 (callers check for it) */
	public static byte[] decode(String str) {
		try {
			return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
