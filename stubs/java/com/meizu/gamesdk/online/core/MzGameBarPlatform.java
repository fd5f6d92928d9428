/*
 * Stand-in for the Meizu game center SDK (com.meizu.gamesdk, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannelMeizu calls.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.util.Log;

/** The floating game bar: it only tells (log tag MzGameBar) where it is shown and when it hides. */
public class MzGameBarPlatform {
    private static final String TAG = "MzGameBar";
    private final Activity activity;
    private final int position;

    public MzGameBarPlatform(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void onActivityCreate() {
        Log.i(TAG, "created at position " + position + " on " + activity.getClass().getSimpleName());
    }

    public void onActivityResume() {
        Log.i(TAG, "shown");
    }

    public void onActivityPause() {
        Log.i(TAG, "hidden");
    }

    public void onActivityDestroy() {
        Log.i(TAG, "removed");
    }
}
