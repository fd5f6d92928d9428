/*
 * Stand-in for the LuDaShi game SDK (com.ludashi.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelLuDaShi calls.
 */
package com.ludashi.sdk;

import android.app.Activity;

import standin.StandIn;

/**
 * Every result goes to the listener given to initialize, later on the main looper. Init needs a cp
 * id and key; the account is made from them and the game's package name. Recharge answers 0
 * (cancelled) unless a test called StandIn.setPaidForTest(true). The listener is kept, so a test can
 * send what the SDK's own screens send (real-name done, account switched, other sign-in results).
 */
public class SDKApi {
    private static final SDKApi instance = new SDKApi();
    private static SDKResponseListener listener;
    private String account = "";

    public static void initialize(Activity activity, String cpId, String cpKey, final SDKResponseListener responseListener) {
        listener = responseListener;
        boolean ok = cpId != null && !cpId.isEmpty() && cpKey != null && !cpKey.isEmpty();
        instance.account = ok ? cpId + "/" + activity.getPackageName() : "";
        final int code = ok ? 1 : -1;
        StandIn.later(() -> responseListener.onResponse(new Response.InitializeResponse(code)));
    }

    public static SDKApi getInstance() {
        return instance;
    }

    public void login(boolean showFloat) {
        if (account.isEmpty()) {
            answer(new Response.LoginResponse(-1, "", ""));
            return;
        }
        String fid = "lds" + Integer.toHexString(account.hashCode());
        answer(new Response.LoginResponse(1, fid, fid + "-" + System.currentTimeMillis()));
    }

    public void logout() {
        answer(new Response.LogOutResponse(1));
    }

    public boolean recharge(PayInfo payInfo) {
        if (account.isEmpty()) {
            return false;
        }
        answer(new Response.RechargeResponse(StandIn.paid() ? 1 : 0, payInfo.cpOrderId));
        return true;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    private static void answer(final Response response) {
        final SDKResponseListener to = listener;
        if (to != null) {
            StandIn.later(() -> to.onResponse(response));
        }
    }
}
