/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk.login;

import android.app.Activity;

import com.huluxia.sdk.SdkConfig;
import com.huluxia.sdk.SdkEvent;
import com.huluxia.sdk.framework.base.notification.EventNotifyCenter;

import standin.StandIn;

/**
 * The sign-in page signs in the account of this game (apk id) and package, and sends the result
 * (message 1025) later on the main looper; logout sends 1027.
 */
public class AccountMgr {
    private static final AccountMgr instance = new AccountMgr();
    private HlxToken token;

    public static class HlxToken {
        public String key;
        public String device_code;
        public long uid;
    }

    public static AccountMgr getInstance() {
        return instance;
    }

    public void goToLoginActivity(Activity activity, boolean autoLogin) {
        final HlxToken signedIn = new HlxToken();
        String account = SdkConfig.getInstance().getApkId() + "/" + activity.getPackageName();
        signedIn.uid = 10000000L + Math.abs(account.hashCode() % 90000000);
        signedIn.key = "hlx" + Long.toHexString(signedIn.uid) + "-" + System.currentTimeMillis();
        signedIn.device_code = "dev" + Integer.toHexString(activity.getPackageName().hashCode());
        StandIn.later(() -> {
            token = signedIn;
            EventNotifyCenter.notifyEvent(SdkEvent.class, SdkEvent.ON_LOGIN, new LoginCode(LoginCode.SUCC), false);
        });
    }

    public HlxToken getToken() {
        return token;
    }

    public String getLoginUserInfo() {
        return token == null ? null : "hlx" + token.uid;
    }

    /** The SDK started afresh (HLXManager.init). */
    public void reset() {
        token = null;
    }

    public boolean isLogin() {
        return token != null;
    }

    public void logout() {
        token = null;
        StandIn.later(() -> EventNotifyCenter.notifyEvent(SdkEvent.class, SdkEvent.ON_LOGOUT));
    }
}
