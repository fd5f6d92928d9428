package cn.jj.sdkcomtools.utils.Interface;

/**
 * 定时器每次到时的回调
 */
public interface TimerCallback {
	void doRepeat();
}
