/*
 * Stand-in for the Samsung game pay / login SDK (com.samsung, a vendor sign-in and billing service
 * that no registry serves): only what TKMergedChannelSamsung calls.
 */
package com.samsung.sdk.main;

import android.app.Activity;
import android.content.Context;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/**
 * Login needs init (an app id) and the login parameters the JJ server gave; the account is made
 * from the app id and the game's package name, and the sign value names it (the JJ server reads
 * the account from it). Every answer comes later on the main looper. Pay answers "cancelled" (2)
 * unless a test called StandIn.setPaidForTest(true).
 */
public class IAppPay {
    private static Context initedApp;
    private static String appId;

    public static void init(Activity activity, int orientation, String appId, String acId) {
        IAppPay.initedApp = activity.getApplicationContext();
        IAppPay.appId = appId;
    }

    public static void startLogin(Activity activity, String loginParam, final ILoginResultCallback callback) {
        if (initedApp != activity.getApplicationContext() || loginParam == null || loginParam.isEmpty()) {
            StandIn.later(() -> callback.onFaild("1001", "not init or no login param"));
            return;
        }
        final String account = "ss" + Integer.toHexString((appId + "/" + activity.getPackageName()).hashCode());
        final String signed = account + "|" + loginParam;
        final String sign = account + "." + StandIn.md5Hex(signed.getBytes(StandardCharsets.UTF_8)).substring(0, 16);
        final Map<String, String> result = new HashMap<String, String>();
        result.put("userId", account);
        result.put("appId", appId);
        StandIn.later(() -> callback.onSuccess(sign, result));
    }

    public static void startPay(Activity activity, String loginParam, String payInfo, final IPayResultCallback callback) {
        final boolean paid = StandIn.paid();
        final String sign = paid ? StandIn.md5Hex(payInfo.getBytes(StandardCharsets.UTF_8)) : "";
        StandIn.later(() -> callback.onPayResult(paid ? 0 : 2, sign, paid ? "" : "user cancel"));
    }
}
