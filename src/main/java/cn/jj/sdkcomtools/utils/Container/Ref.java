package cn.jj.sdkcomtools.utils.Container;

/**
 * 输出参数: 被调用方把结果放进来.
 */
public class Ref<T> {

	private T value;

	public Ref() {
	}

	public T get() {
		return value;
	}

	public void set(T value) {
		this.value = value;
	}
}
