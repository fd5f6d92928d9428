/*
 * Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannelLenovo calls.
 */
package com.lenovo.lsf.gamesdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import standin.StandIn;

/**
 * The account's token is made from the app id and the game's package name (the Lenovo server names
 * the account behind it); sign-in needs doInit first, else it fails. The account is not real-name
 * verified until doRegistRealAuth registered it in this run of the SDK. Every answer comes later on
 * the main looper. Pay answers 1003 (cancelled) unless a test called StandIn.setPaidForTest(true);
 * the quit is confirmed. The sign-in and pay results handed over are kept, so a test can answer
 * other results.
 */
public class LenovoGameApi {
    private static final Set<String> verified = new HashSet<>();
    private static String account = "";
    private static IAuthResult loginResult;
    private static IPayResult payResult;

    public static void doInit(Activity activity, String appId) {
        account = appId == null || appId.isEmpty() ? "" : appId + "/" + activity.getPackageName();
        verified.clear();
    }

    public static void doAutoLogin(Activity activity, final IAuthResult result) {
        loginResult = result;
        final String token = account.isEmpty() ? "" : "lnv" + Integer.toHexString(account.hashCode());
        StandIn.later(() -> result.onFinished(!token.isEmpty(), token));
    }

    public static void doPay(Activity activity, String appKey, final GamePayRequest request, final IPayResult result) {
        final boolean paid = StandIn.paid();
        payResult = result;
        StandIn.later(() -> result.onPayResult(paid ? 1001 : 1003, "", paid ? String.valueOf(request.params.get("exorderno")) : ""));
    }

    public static void doRegistRealAuth(Activity activity, final String token, boolean force, final IAuthResult result) {
        if (token != null && !token.isEmpty()) {
            verified.add(token);
        }
        StandIn.later(() -> result.onFinished(token != null && !token.isEmpty(), "1"));
    }

    public static void doCheckRealAuth(Activity activity, final String token, final IAuthResult result) {
        final String real = verified.contains(token) ? "1" : "0";
        StandIn.later(() -> result.onFinished(token != null && !token.isEmpty(), real));
    }

    public static void doQuit(Activity activity, final IAuthResult result) {
        StandIn.later(() -> result.onFinished(true, ""));
    }
}
