/*
 * Stand-in for the HuYa berry game SDK (com.huya.berry, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuYa calls.
 */
package com.huya.berry.client;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.huya.berry.pay.data.PayShopData;
import com.huya.berry.report.game_report.ReportInfo;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/**
 * Every result is an event (eventType, resultCode, msg) to the delegate, later on the main looper.
 * init fails ("-1") without a game id or login client id; the account (unionid) is made from the
 * game id and the package name. Pay answers "cancelled" ("-2") unless a test called
 * StandIn.setPaidForTest(true).
 */
public class HuyaBerry {
    private static final String TAG = "StandIn.HuyaBerry";
    private static final HuyaBerry INSTANCE = new HuyaBerry();
    private BerryEvent delegate;
    private HuyaBerryConfig config;
    private String packageName = "";
    private boolean landscape;

    public interface BerryEvent {
        void onEventCallback(Map<String, String> event);
    }

    public static HuyaBerry instance() {
        return INSTANCE;
    }

    public void setBerryEventDelegate(BerryEvent event) {
        delegate = event;
    }

    public void init(Application application, HuyaBerryConfig berryConfig) {
        config = berryConfig;
        packageName = application.getPackageName();
        boolean ok = berryConfig != null && !berryConfig.gameId.isEmpty() && !berryConfig.loginClientId.isEmpty();
        send("init", ok ? "0" : "-1", ok ? "" : "gameId or loginClientID is empty");
    }

    public void onAppFrontGround() {
    }

    public void onAppBackGround() {
    }

    public void changeLandscapeMode(boolean landscapeMode) {
        landscape = landscapeMode;
    }

    public void reportRegisterInfo(ReportInfo info) {
        Log.i(TAG, "reportRegisterInfo " + info);
    }

    public void login(Activity activity) {
        String unionId = "hy" + Integer.toHexString((config.gameId + "/" + packageName).hashCode());
        send("login", "0", "{\"unionid\":\"" + unionId + "\",\"accessToken\":\"" + unionId + "." + System.currentTimeMillis() + "\"}");
    }

    public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void pay(Activity activity, PayShopData data) {
        Log.i(TAG, "pay " + data + " landscape:" + landscape);
        send("pay", StandIn.paid() ? "0" : "-2", StandIn.paid() ? data.bizOrderId : "用户取消支付");
    }

    public void logout(Activity activity) {
        send("logout", "0", "");
    }

    private void send(String eventType, String resultCode, String msg) {
        final Map<String, String> event = new HashMap<>();
        event.put("eventType", eventType);
        event.put("resultCode", resultCode);
        event.put("msg", msg);
        final BerryEvent target = delegate;
        if (target != null) {
            StandIn.later(() -> target.onEventCallback(event));
        }
    }
}
