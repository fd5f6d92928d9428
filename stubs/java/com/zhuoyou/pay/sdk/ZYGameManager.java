/*
 * Stand-in for the ZhuoYi (Droi) game SDK (com.zhuoyou.pay.sdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelZhuoYi calls.
 */
package com.zhuoyou.pay.sdk;

import android.app.Activity;
import android.app.Application;

import com.zhuoyou.pay.sdk.account.UserInfo;
import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYLoginListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

import standin.StandIn;

/**
 * The account is made from the game's package name: real-name verified, born 1 January 1990. Every
 * answer comes later on the main looper. Pay fails ("cancel") unless a test called
 * StandIn.setPaidForTest(true). The last sign-in and init listeners are kept, so that a test can
 * play the vendor's other results.
 */
public class ZYGameManager {
    public static ZYLoginListener loginListener;
    public static ZYInitListener initListener;
    private static String packageName = "";
    private static boolean signedIn;

    public static void initSDK(Application application) {
        packageName = application.getPackageName();
    }

    public static void login(Activity activity, final ZYLoginListener listener, int orientation) {
        loginListener = listener;
        signedIn = true;
        StandIn.later(listener::login);
    }

    public static void init(Activity activity, final ZYInitListener listener) {
        initListener = listener;
        final long openId = 0xFFFFFFFFL & packageName.hashCode();
        final UserInfo user = new UserInfo(openId, "zy" + openId + "-token", true, "19900101");
        StandIn.later(() -> {
            if (signedIn) {
                listener.iniSuccess(user);
            } else {
                listener.iniFail("not login");
            }
        });
    }

    public static void pay(final PayParams payParams, Activity activity, final ZYRechargeListener listener) {
        final boolean paid = StandIn.paid();
        StandIn.later(() -> {
            if (paid) {
                listener.success(payParams, "success");
            } else {
                listener.fail(payParams, "cancel");
            }
        });
    }

    public static void onConfigurationChanged(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
