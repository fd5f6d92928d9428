/*
 * Shows a long toast from any thread. Called on the main thread, it shows the toast directly. From
 * another thread, it posts the work to the main looper.
 */
package cn.jj.terms.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static Handler mainHandler;
    public ToastUtil() {
    }

    public static void showToast(final Context context, final String message) {
        // 检查当前线程是否是主线程
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 当前线程是主线程，直接在主线程显示 Toast
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } else {
            // 创建主线程的 Handler 并发布任务来显示 Toast
            if (mainHandler == null) {
                // Created on the first call from a background thread and reused for later posts.
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 在主线程中显示 Toast
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
