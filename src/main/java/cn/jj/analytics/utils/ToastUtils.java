/*
 * Shows a toast from any thread. On the main looper it shows the toast at once; on any other
 * thread it posts the toast to a main-thread Handler that is created on first use.
 */
package cn.jj.analytics.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 封装跟Toast相关的静态方法
 * 
 */
public class ToastUtils {

	public static Handler mainHandler;

	public static void showToast(final Context context, final String message) {

		if (isMainThread()) {// 直接显示
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

		} else {// 转消息到主线程显示

			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}

			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Toasts posted from a background thread use LENGTH_LONG, while the direct
					// path uses LENGTH_SHORT.
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			});

		}

	}

	public static boolean isMainThread() {

		if (Looper.getMainLooper() == Looper.myLooper())
			return true;
		else
			return false;

	}

}
