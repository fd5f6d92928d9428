/*
 * Stand-in for the OPPO game center SDK (com.nearme.game.sdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelOppo calls.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import standin.StandIn;

/**
 * The account (ssoid) is made from the app secret given to init and the game's package name; its
 * token names it. Every answer comes later on the main looper. There is never a newer version. Pay
 * answers 1004 (cancelled) unless a test called StandIn.setPaidForTest(true); the exit dialog is
 * confirmed. The last sign-in and pay callbacks are kept, so that a test can play the
 * vendor's other results.
 */
public class GameCenterSDK {
    private static final GameCenterSDK instance = new GameCenterSDK();
    public static ApiCallback loginCallback;
    public static ApiCallback payCallback;
    private static String account = "";
    private static boolean signedIn;

    public static void init(String appSecret, Context context) {
        account = appSecret + "/" + context.getPackageName();
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void getNewestVersionCode(final ApiCallback callback) {
        StandIn.later(() -> callback.onFailure("no newer version", 0));
    }

    public void doLogin(Context context, final ApiCallback callback) {
        loginCallback = callback;
        signedIn = true;
        StandIn.later(() -> callback.onSuccess("login success"));
    }

    public void doGetTokenAndSsoid(final ApiCallback callback) {
        if (!signedIn) {
            StandIn.later(() -> callback.onFailure("not login", 1001));
            return;
        }
        final String ssoid = "op" + Integer.toHexString(account.hashCode());
        final String json = "{\"token\":\"" + ssoid + "-token\",\"ssoid\":\"" + ssoid + "\"}";
        StandIn.later(() -> callback.onSuccess(json));
    }

    public void doGetUserInfo(final ReqUserInfoParam param, final ApiCallback callback) {
        final boolean ok = param.token != null && param.token.startsWith(param.ssoid + "-");
        final String json = "{\"channel\":\"oppo\",\"adId\":\"ad-" + param.ssoid + "\"}";
        StandIn.later(() -> {
            if (ok) {
                callback.onSuccess(json);
            } else {
                callback.onFailure("bad token", 1002);
            }
        });
    }

    public void doPay(Context context, PayInfo payInfo, final ApiCallback callback) {
        payCallback = callback;
        final boolean paid = StandIn.paid();
        StandIn.later(() -> {
            if (paid) {
                callback.onSuccess("pay success");
            } else {
                callback.onFailure("cancel", 1004);
            }
        });
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, final ApiCallback callback) {
        StandIn.later(() -> callback.onSuccess("report success"));
    }

    public void onExit(Activity activity, final GameExitCallback callback) {
        StandIn.later(callback::exitGame);
    }
}
