/*
 * Stand-in for UMeng's analytics agent (outside code, not served by Maven Central): only the
 * members the project's UMengManager calls. In manual page mode it logs each page start and end
 * (with the time spent on the page); nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        MANUAL
    }

    private static PageMode pageMode;
    private static final Map<String, Long> pageStarts = new HashMap<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onPageStart(String viewName) {
        if (pageMode != PageMode.MANUAL) {
            Log.w(TAG, "onPageStart ignored, page mode is not MANUAL");
            return;
        }
        pageStarts.put(viewName, SystemClock.elapsedRealtime());
        Log.i(TAG, "onPageStart:" + viewName);
    }

    public static synchronized void onPageEnd(String viewName) {
        Long start = pageStarts.remove(viewName);
        if (start == null) {
            Log.w(TAG, "onPageEnd without onPageStart:" + viewName);
            return;
        }
        Log.i(TAG, "onPageEnd:" + viewName + " duration:" + (SystemClock.elapsedRealtime() - start));
    }
}
