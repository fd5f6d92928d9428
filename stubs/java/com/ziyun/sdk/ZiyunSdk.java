/*
 * Stand-in for the ZiYun game SDK (com.ziyun, a vendor sign-in and billing service built on YSDK that
 * no registry serves): only what TKMergedChannelZiYun calls.
 */
package com.ziyun.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ziyun.listener.InitListener;
import com.ziyun.listener.LoginListener;
import com.ziyun.listener.LogoutListener;
import com.ziyun.listener.PayListener;
import com.ziyun.model.YYBUserInfo;

import standin.StandIn;

/**
 * init fails without a positive app id and an app key. The account (a QQ account) is made from the
 * app id and the game's package name. Every answer comes later on the main looper. Recharge answers
 * "failed" (the player cancelled) unless a test called StandIn.setPaidForTest(true). The logout
 * listener is kept for the SDK's own sign-outs (its float window; the game's logOut does not call it),
 * the listeners of the login and recharge in progress for their later results.
 */
public class ZiyunSdk {
    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
    private static final ZiyunSdk INSTANCE = new ZiyunSdk();
    private int appId;
    private boolean signedIn;
    private LogoutListener logoutListener;
    private LoginListener loginListener;
    private PayListener payListener;

    public static ZiyunSdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, int appId, String appKey, int orientation, final InitListener listener) {
        if (appId <= 0 || appKey == null || appKey.isEmpty()) {
            StandIn.later(() -> listener.onFail(-1, "appid or appkey invalid"));
            return;
        }
        this.appId = appId;
        StandIn.later(listener::onSuccess);
    }

    public void submitGameData(String serverId, String serverName, String roleId, String roleName) {
    }

    public void createActivity(Activity activity) {
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void activityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void login(Activity activity, final LoginListener listener) {
        loginListener = listener;
        if (appId == 0) {
            StandIn.later(() -> listener.onFail(100900, "not initialised"));
            return;
        }
        String openId = "zy" + Integer.toHexString((appId + "/" + activity.getPackageName()).hashCode());
        final YYBUserInfo user = new YYBUserInfo("qq", openId, openId + "-" + System.currentTimeMillis());
        signedIn = true;
        StandIn.later(() -> listener.onSuccess(user));
    }

    public void recharge(Activity activity, String serverId, String serverName, String roleName, String amount,
            int ratio, String ext, final PayListener listener) {
        payListener = listener;
        if (signedIn && StandIn.paid()) {
            StandIn.later(listener::onSuccess);
        } else {
            StandIn.later(() -> listener.onFaile(PayCode.PAY_CANCEL, signedIn ? "user cancel" : "not login"));
        }
    }

    public void logOut() {
        signedIn = false;
    }

    public void newIntent(Intent intent) {
    }

    public void destroyActivity() {
    }

    public void pauseActivity() {
    }

    public void restartActivity() {
    }

    public void resumeActivity() {
    }

    public void startActivity() {
    }

    public void stopActivity() {
    }
}
