/* Stand-in for com.bytedance.sdk.open.aweme.utils.LogUtils of the Douyin open SDK (outside code, not served). It writes to the Android log. */
package com.bytedance.sdk.open.aweme.utils;

import android.util.Log;

public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
