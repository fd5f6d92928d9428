/*
 * Forwards debug messages to Log.d only while the static flag is true.
 */
package cn.jj.util;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;

    public static void d(String tag, String message) {
        if (enabled)
            Log.d(tag, message);
    }
}
