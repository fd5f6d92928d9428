/*
 * Stand-in for the Meizu game center SDK (com.meizu.gamesdk, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannelMeizu calls.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzAuthInfo;

import java.util.HashSet;
import java.util.Set;

import standin.StandIn;

/**
 * The account is made from the app id given to init and the game's package name; its sign-in is not
 * real-name verified until authenticateID verified it (then as an adult of 20). Every answer comes
 * later on the main looper. Pay answers 2 (cancelled) unless a test called
 * StandIn.setPaidForTest(true); the exit dialog is confirmed (1). The last listener of each kind is
 * kept, so that a test can play the vendor's other results.
 */
public class MzGameCenterPlatform {
    public static MzLoginListener loginListener;
    public static MzPayListener payListener;
    public static MzAuthenticateListener authenticateListener;
    public static MzExitListener exitListener;
    private static final Set<String> verified = new HashSet<>();
    private static String account = "";
    private static MzAccountInfo current;
    private static int sessions;

    public static void init(Context context, String appId, String appKey) {
        account = appId + "/" + context.getPackageName();
    }

    public static void setMzAuthenticateListener(Activity activity, MzAuthenticateListener listener) {
    }

    public static void login(Activity activity, final MzLoginListener listener) {
        loginListener = listener;
        final String uid = "mz" + Integer.toHexString(account.hashCode());
        final MzAccountInfo info = new MzAccountInfo(uid, "meizu_" + uid, uid + "-" + (++sessions));
        current = account.isEmpty() ? null : info;
        StandIn.later(() -> listener.onLoginResult(account.isEmpty() ? 1 : 0, account.isEmpty() ? null : info, ""));
    }

    public static void logout(Activity activity, final MzLoginListener listener) {
        current = null;
        StandIn.later(() -> listener.onLoginResult(0, null, "logout"));
    }

    public static void payOnline(Activity activity, Bundle buyInfo, final MzPayListener listener) {
        payListener = listener;
        final boolean paid = StandIn.paid();
        StandIn.later(() -> listener.onPayResult(paid ? 0 : 2, buyInfo, paid ? "" : "cancel"));
    }

    public static void submitRoleInfo(Activity activity, Bundle roleInfo) {
    }

    public static void getMzAuthInfo(Activity activity, String appId, final MzAccountInfo info, final MzAuthInfoListener listener) {
        if (info == null) {
            StandIn.later(() -> listener.onFailed(1, "not login"));
            return;
        }
        final boolean ok = verified.contains(info.getSession());
        StandIn.later(() -> listener.onSuccess(ok ? 1 : 0, new MzAuthInfo(ok ? 20 : 0)));
    }

    public static void authenticateID(Activity activity, final MzAuthenticateListener listener) {
        authenticateListener = listener;
        final MzAccountInfo info = current;
        if (info != null) {
            verified.add(info.getSession());
        }
        StandIn.later(() -> listener.onAuthenticateIDResult(info != null ? 0 : 1, ""));
    }

    public static void exitSDK(Activity activity, final MzExitListener listener) {
        exitListener = listener;
        StandIn.later(() -> listener.callback(1, ""));
    }
}
