/*
 * Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk, a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelXiaoMi calls.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import standin.StandIn;

/**
 * The account is made from the game's package name once the player agreed to the SDK's terms
 * (without that, login answers cancel -12). Every answer comes later on the main looper. Pay
 * answers "cancelled" (-18004) unless a test called StandIn.setPaidForTest(true); the exit dialog
 * is confirmed (10001).
 */
public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();
    private boolean userAgreed;

    public static void setCheckSDKElements(boolean check) {
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (!userAgreed) {
            StandIn.later(() -> listener.finishLoginProcess(-12, null));
            return;
        }
        final String uid = "mi" + Integer.toHexString(activity.getPackageName().hashCode());
        final String session = uid + "-" + Long.toHexString(System.currentTimeMillis());
        StandIn.later(() -> listener.finishLoginProcess(0, new MiAccountInfo(uid, session)));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final boolean paid = StandIn.paid();
        StandIn.later(() -> listener.finishPayProcess(paid ? 0 : -18004));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        StandIn.later(() -> listener.onExit(10001));
    }
}
