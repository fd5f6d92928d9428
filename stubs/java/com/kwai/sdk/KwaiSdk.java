/*
 * Stand-in for the Kwai game SDK (com.kwai.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelKuaiShou calls.
 */
package com.kwai.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.kwai.sdk.callback.KwaiSdkCallback;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * init fails without an app id; it starts afresh (no consent yet, nobody signed in). Every answer comes later on the
 * main looper. The account is made from the app id and the package name; login needs the user's
 * privacy consent (setPrivacyAgree). Pay answers "cancelled" (3003) unless a test called
 * StandIn.setPaidForTest(true).
 */
public class KwaiSdk {
    private static final String TAG = "StandIn.KwaiSdk";
    private static KwaiSdkInitConfig config;
    private static boolean privacyAgreed;
    private static boolean loggedIn;
    private static String gameToken = "";
    private static KwaiSdkCallback sdkCallback;
    /** The listeners of the requests in progress. */
    private static OnLoginResultListener loginListener;
    private static OnLogoffResultListener logoffListener;
    private static KwaiPayResultListener payListener;
    private static final List<ILoginStatusChangeListener> statusListeners = new ArrayList<>();

    public static void init(final KwaiSdkInitConfig initConfig) {
        config = initConfig;
        privacyAgreed = false;
        loggedIn = false;
        gameToken = "";
        statusListeners.clear();
        final boolean ok = initConfig.appInfo != null && !initConfig.appInfo.getAppId().isEmpty();
        StandIn.later(() -> {
            if (ok) {
                initConfig.initListener.onSuccess("init success: " + initConfig.appInfo.getAppName());
            } else {
                initConfig.initListener.onError("appId is empty");
            }
        });
    }

    /** The channel the game's package was published on. */
    public static String getChannel() {
        return "ks_" + config.appInfo.getAppId();
    }

    public static boolean isSdkPrivacyAgree() {
        return privacyAgreed;
    }

    public static void setPrivacyAgree() {
        StandIn.later(() -> {
            privacyAgreed = true;
            if (sdkCallback != null) {
                sdkCallback.onPrivacyAgree(true);
            }
        });
    }

    public static void setCallback(KwaiSdkCallback callback) {
        sdkCallback = callback;
    }

    public static void addLoginStatusListener(ILoginStatusChangeListener listener) {
        statusListeners.add(listener);
    }

    public static void login(OnLoginResultListener listener) {
        loginListener = listener;
        if (!privacyAgreed) {
            StandIn.later(() -> loginListener.onFail(-10004));
            return;
        }
        status(1);
        final String userId = "ks" + Integer.toHexString((config.appInfo.getAppId() + "/" + config.application.getPackageName()).hashCode());
        StandIn.later(() -> {
            loggedIn = true;
            gameToken = userId + "." + System.currentTimeMillis();
            status(2);
            loginListener.onSuccess(new AccountModel(userId));
        });
    }

    public static String getGameToken() {
        return gameToken;
    }

    public static boolean isLoginSuccess() {
        return loggedIn;
    }

    public static void logoff(OnLogoffResultListener listener) {
        logoffListener = listener;
        status(4);
        StandIn.later(() -> {
            loggedIn = false;
            gameToken = "";
            status(0);
            logoffListener.onSuccess();
        });
    }

    public static void pay(final KwaiPayInfo info, KwaiPayResultListener listener) {
        Log.i(TAG, "pay " + info);
        payListener = listener;
        if (StandIn.paid()) {
            StandIn.later(() -> payListener.onPaySucceed(new KwaiPayResultListener.DataSucceed(info.orderId)));
        } else {
            StandIn.later(() -> payListener.onPayFailed(new KwaiPayResultListener.DataFailed(3003, "用户取消支付")));
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    private static void status(int state) {
        for (ILoginStatusChangeListener listener : statusListeners) {
            listener.onLoginStatusChange(state);
        }
    }
}
