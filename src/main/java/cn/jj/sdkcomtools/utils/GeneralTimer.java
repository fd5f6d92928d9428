package cn.jj.sdkcomtools.utils;

import cn.jj.sdkcomtools.utils.Interface.TimerCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 周期定时器: start(周期毫秒, 首次延迟毫秒, 回调), 回调在定时器线程上执行.
 */
public class GeneralTimer {
	private static final String TAG = "GeneralTimer";
	private Timer timer = null;

	public synchronized void start(int period, int delay, final TimerCallback callback) {
		stop();
		if (callback == null || period <= 0) {
			LogUtils.logE(TAG, "start param error, period:" + period);
			return;
		}
		timer = new Timer(TAG, true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				callback.doRepeat();
			}
		}, Math.max(delay, 0), period);
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
