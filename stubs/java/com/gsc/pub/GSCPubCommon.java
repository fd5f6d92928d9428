/*
 * Stand-in for the bilibili game SDK (com.gsc.pub / com.bsgamesdk.android.callbacklistener, a
 * vendor sign-in and billing service that no registry serves): only what TKOnlineChannelBiLiBiLi
 * calls.
 */
package com.gsc.pub;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

/**
 * Init needs the app id and key; the account (a numeric uid) is made from the app id and the
 * game's package name. Every answer comes later on the main looper, through the listener of the
 * call (kept until it answers). Pay answers onFailed 6001 (cancelled) unless a test called
 * StandIn.setPaidForTest(true); the exit dialog is confirmed; closing a signed-in account is
 * enabled, with a voucher made from the roles given.
 */
public class GSCPubCommon {
    /** The stand-in's "pay cancelled" error code. */
    private static final int PAY_CANCELLED = 6001;
    private static GSCPubCommon instance;
    private static String packageName = "";
    private String appId = "";
    private Bundle account;
    private AccountCallBackListener accountListener;
    private CallbackListener loginCallback;
    private OrderCallbackListener orderCallback;

    public static void applicationAttach(Application application) {
        packageName = application.getPackageName();
    }

    public static GSCPubCommon getInstance() {
        if (instance == null) {
            instance = new GSCPubCommon();
        }
        return instance;
    }

    public void init(Activity activity, String merchantId, String appId, String serverId, String appKey,
                     final InitCallbackListener initListener, ExitCallbackListener exitListener) {
        final boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        if (ok) {
            this.appId = appId;
        }
        StandIn.later(ok ? initListener::onSuccess : initListener::onFailed);
    }

    public void setAccountListener(AccountCallBackListener listener) {
        accountListener = listener;
    }

    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
    }

    public void createRole(String roleName, String roleId) {
    }

    public void startHeart(Activity activity) {
    }

    public void stopHeart(Activity activity) {
    }

    public void login(final CallbackListener callback) {
        loginCallback = callback;
        long uid = 100000000L + Math.abs((appId + "/" + packageName).hashCode() % 900000000);
        final Bundle bundle = new Bundle();
        bundle.putString("uid", String.valueOf(uid));
        bundle.putString("username", "bili" + uid);
        bundle.putString("access_token", uid + "-" + System.currentTimeMillis());
        StandIn.later(() -> {
            account = bundle;
            callback.onSuccess(bundle);
        });
    }

    public void logout(final CallbackListener callback) {
        StandIn.later(() -> {
            account = null;
            callback.onSuccess(new Bundle());
        });
    }

    public void exit(final ExitCallbackListener callback) {
        StandIn.later(callback::onExit);
    }

    public void pay(long uid, String userName, String roleName, String serverId, int totalFee, int gameMoney,
                    final String outTradeNo, String subject, String body, String extensionInfo, String notifyUrl,
                    String orderSign, final OrderCallbackListener callback) {
        orderCallback = callback;
        final boolean paid = StandIn.paid();
        StandIn.later(() -> {
            if (paid) {
                callback.onSuccess(outTradeNo, "paid");
            } else {
                callback.onFailed(outTradeNo, new BSGameSdkError(PAY_CANCELLED, "pay cancelled"));
            }
        });
    }

    public void closeAccountWithUserInfo(String userInfo, final CallbackListener callback) {
        final Bundle bundle = new Bundle();
        JSONObject data = new JSONObject();
        try {
            data.put("enabled", account != null ? "true" : "false");
            data.put("voucher_no", "v" + Integer.toHexString(userInfo.hashCode()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        bundle.putString("data", data.toString());
        StandIn.later(() -> callback.onSuccess(bundle));
    }

    public void appOnline(Activity activity) {
    }

    public void appOffline(Activity activity) {
    }

    public void appDestroy(Activity activity) {
    }
}
