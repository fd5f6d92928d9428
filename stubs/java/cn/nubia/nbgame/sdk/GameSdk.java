/*
 * Stand-in for the Nubia game SDK (cn.nubia.nbgame.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelNubia calls.
 */
package cn.nubia.nbgame.sdk;

import android.app.Activity;
import android.os.Bundle;

import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import java.util.Map;

import standin.StandIn;

/**
 * The account is made from the app id given to initSdk and the game's package name. Every answer
 * comes later on the main looper. Pay answers 10001 (cancelled) unless a test called
 * StandIn.setPaidForTest(true); the identity check answers 0 (verified) for a signed-in user, 11
 * otherwise. The last sign-in, pay and identity listeners are kept, so that a test can play the vendor's
 * other results.
 */
public class GameSdk {
    public static CallbackListener<Bundle> loginListener;
    public static CallbackListener<String> payListener;
    public static CallbackListener identityListener;
    private static String account = "";
    private static boolean logined;

    public static void initSdk(Activity activity, AppInfo appInfo, final CallbackListener<Bundle> listener) {
        account = appInfo.getAppId() + "/" + activity.getPackageName();
        StandIn.later(() -> listener.callback(0, new Bundle()));
    }

    public static boolean isLogined() {
        return logined;
    }

    public static void openLoginActivity(Activity activity, final CallbackListener<Bundle> listener) {
        loginListener = listener;
        logined = !account.isEmpty();
        StandIn.later(() -> listener.callback(logined ? 0 : 1, new Bundle()));
    }

    public static String getLoginUid() {
        return logined ? "nb" + Integer.toHexString(account.hashCode()) : "";
    }

    public static String getLoginGameId() {
        return logined ? "g" + getLoginUid() : "";
    }

    public static String getSessionId() {
        return logined ? getLoginUid() + "-session" : "";
    }

    public static void doPay(Activity activity, final Map<String, String> payInfo, final CallbackListener<String> listener) {
        payListener = listener;
        final boolean paid = StandIn.paid();
        StandIn.later(() -> listener.callback(paid ? 0 : 10001, paid ? "" : "cancel"));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void checkRealIdentity(Activity activity, final CallbackListener listener) {
        identityListener = listener;
        final boolean ok = logined;
        StandIn.later(() -> listener.callback(ok ? 0 : 11, ""));
    }
}
