/*
 * Stand-in for the Douyu game SDK (com.douyu.gamesdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelDouyu and DouyuWelcomeActivity call.
 */
package com.douyu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import standin.StandIn;

/**
 * The account (its session id) is made from the game's package name. Every answer comes later on the
 * main looper. Pay answers "cancelled" (-100) unless a test called StandIn.setPaidForTest(true), and
 * it needs a third_order_id; the exit dialog is confirmed. The splash is a plain coloured picture.
 */
public class DouyuGameSdk {
    private static final String TAG = "StandIn.DouyuGameSdk";
    private static final DouyuGameSdk INSTANCE = new DouyuGameSdk();
    private static boolean debug;
    private DouyuCallback sdkCallback;
    /** The callbacks of the requests in progress. */
    private DouyuCallback loginCallback;
    private DouyuCallback payCallback;
    private DouyuCallback exitCallback;

    public static String getSDKVersion() {
        return "standin-1.0";
    }

    public static void debugMode(boolean enable) {
        debug = enable;
    }

    public static DouyuGameSdk getInstance() {
        return INSTANCE;
    }

    public void setSdkCallback(DouyuCallback callback) {
        sdkCallback = callback;
    }

    public void login(Activity activity, DouyuCallback callback) {
        loginCallback = callback;
        final String sid = "dy" + Integer.toHexString(activity.getPackageName().hashCode());
        StandIn.later(() -> loginCallback.onSuccess(new DouyuSdkParams().put("sid", sid)));
    }

    public void pay(final DouyuSdkParams params, DouyuCallback callback) {
        Log.i(TAG, "pay " + params + " debug:" + debug);
        payCallback = callback;
        final String orderId = params.get("third_order_id", "");
        if (orderId.isEmpty()) {
            StandIn.later(() -> payCallback.onError("-1", "third_order_id is empty"));
        } else if (StandIn.paid()) {
            StandIn.later(() -> payCallback.onSuccess(new DouyuSdkParams().put("third_order_id", orderId)));
        } else {
            StandIn.later(() -> payCallback.onError("-100", "用户取消支付"));
        }
    }

    public void showExitDialog(Activity activity, DouyuCallback callback) {
        exitCallback = callback;
        StandIn.later(() -> exitCallback.onSuccess(new DouyuSdkParams()));
    }

    public Bitmap getSplashBitmap(Context context, boolean portrait) {
        Bitmap splash = Bitmap.createBitmap(portrait ? 180 : 320, portrait ? 320 : 180, Bitmap.Config.ARGB_8888);
        splash.eraseColor(Color.rgb(0xFF, 0x75, 0x00));
        return splash;
    }
}
