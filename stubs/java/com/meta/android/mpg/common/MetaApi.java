/*
 * Stand-in for the 233 game SDK (com.meta.android.mpg, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannel233 calls.
 */
package com.meta.android.mpg.common;

import android.app.Activity;
import android.text.TextUtils;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.callback.OnExitCallback;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

import standin.StandIn;

/**
 * Init needs appKey and cpId; the account is made from cpId and the game's package name. Every
 * answer comes later on the main looper, through the callback of the call (kept until it answers).
 * Pay answers 10 (cancelled) unless a test called StandIn.setPaidForTest(true); the exit dialog is
 * confirmed; the real-name page answers 200 (verified).
 */
public class MetaApi {
    private static String cpId = "";
    private static String packageName = "";
    private static AccountChangedListener accountListener;
    private static LoginResultCallback loginCallback;
    private static PayResultCallback payCallback;
    private static RealNameAuthenticationCallback realNameCallback;

    public static void initMetaSdk(Activity activity, String appKey, String id, final InitCallback callback) {
        packageName = activity.getPackageName();
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(id)) {
            StandIn.later(() -> callback.onInitializeFail(1, "appKey or cpId empty"));
            return;
        }
        cpId = id;
        StandIn.later(callback::onInitializeSuccess);
    }

    public static void registerAccountChangedListener(AccountChangedListener listener) {
        accountListener = listener;
    }

    public static void unregisterAccountChangedListener(AccountChangedListener listener) {
        if (accountListener == listener) {
            accountListener = null;
        }
    }

    public static void login(Activity activity, final LoginResultCallback callback) {
        loginCallback = callback;
        final UserInfo user = new UserInfo();
        user.uid = "meta" + Integer.toHexString((cpId + "/" + packageName).hashCode());
        user.sid = user.uid + "-" + System.currentTimeMillis();
        StandIn.later(() -> callback.loginSuccess(user));
    }

    public static void pay(Activity activity, PayInfo payInfo, final PayResultCallback callback) {
        payCallback = callback;
        final boolean paid = StandIn.paid();
        StandIn.later(() -> callback.onPayResult(paid ? 0 : 10, paid ? "paid" : "cancelled"));
    }

    public static void exitGame(Activity activity, final OnExitCallback callback) {
        StandIn.later(callback::exitGame);
    }

    public static void showMetaRealNameActivity(Activity activity, final RealNameAuthenticationCallback callback) {
        realNameCallback = callback;
        StandIn.later(() -> callback.realNameAuthenticationResult(new RealNameResult(200, "verified")));
    }
}
