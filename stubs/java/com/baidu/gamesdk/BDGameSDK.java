/*
 * Stand-in for the Baidu game SDK (com.baidu.gamesdk / com.baidu.platformsdk, a vendor sign-in and
 * billing service that no registry serves): only what TKOnlineChannelBaidu,
 * TKOnlineChannelBaiduHudie and BaiduHDWelcomeActivity call.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.platformsdk.PayOrderInfo;

import standin.StandIn;

/**
 * Init needs an app id and key; the account is made from the app id and the game's package name.
 * Every answer comes later on the main looper, through the response of the call (kept until it
 * answers). Pay answers -30 (the player cancelled) unless a test called
 * StandIn.setPaidForTest(true); the exit dialog is confirmed. A signed-in account is real-name
 * verified (1), and its online time is the seconds since sign-in.
 */
public class BDGameSDK {
    private static String packageName = "";
    private static int appId;
    private static String loginUid = "";
    private static String accessToken = "";
    private static long loginTime;
    private static IResponse<Void> loginResponse;
    private static IResponse<Void> sessionInvalidListener;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<PayOrderInfo> payResponse;
    private static IResponse<Integer> authenticateResponse;

    public static void initApplication(Application application) {
        packageName = application.getPackageName();
    }

    public static void init(Activity activity, BDGameSDKSetting setting, final IResponse<Void> response) {
        final boolean ok = setting.appID > 0 && !TextUtils.isEmpty(setting.appKey);
        if (ok) {
            appId = setting.appID;
        }
        StandIn.later(() -> response.onResponse(ok ? 0 : -1, ok ? "init success" : "appID or appKey missing", null));
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void queryGameUpdateInfo(Activity activity) {
    }

    public static void login(Activity activity, IResponse<Void> response) {
        login(response);
    }

    public static void login(final IResponse<Void> response) {
        loginResponse = response;
        final String uid = "bd" + Integer.toHexString((appId + "/" + packageName).hashCode());
        StandIn.later(() -> {
            loginUid = uid;
            accessToken = uid + "-" + System.currentTimeMillis();
            loginTime = System.currentTimeMillis();
            response.onResponse(0, "login success", null);
        });
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static void showFloatView(Activity activity) {
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void pay(Activity activity, final PayOrderInfo info, String hint, final IResponse<PayOrderInfo> response) {
        payResponse = response;
        final boolean paid = StandIn.paid();
        StandIn.later(() -> response.onResponse(paid ? 0 : -30, paid ? "paid" : "cancelled", info));
    }

    public static void gameExit(Activity activity, final OnGameExitListener listener) {
        StandIn.later(listener::onGameExit);
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void queryLoginUserAuthenticateState(Activity activity, final IResponse<Integer> response) {
        authenticateResponse = response;
        final int state = loginUid.isEmpty() ? 0 : 1;
        StandIn.later(() -> response.onResponse(0, "", state));
    }

    public static void queryAntiAddiction(Activity activity, final IResponse<Long> response) {
        final long seconds = loginUid.isEmpty() ? 0 : (System.currentTimeMillis() - loginTime) / 1000;
        StandIn.later(() -> response.onResponse(0, "", seconds));
    }
}
