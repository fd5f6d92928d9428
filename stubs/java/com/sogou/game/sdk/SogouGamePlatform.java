/*
 * Stand-in for the SoGou game SDK (com.sogou.game, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelSoGou calls.
 */
package com.sogou.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.sogou.game.common.callback.LoginListener;
import com.sogou.game.common.callback.OnExitCallback;
import com.sogou.game.common.callback.PayCallback;
import com.sogou.game.common.callback.SwitchUserListener;
import com.sogou.game.sdk.core.FloatMenu;
import com.sogou.game.user.UserInfo;

import standin.StandIn;

/**
 * The account is made from the app key, the gid and the game's package name (a switch from the float
 * menu gives the next account). Every answer comes later on the main looper. Pay answers "failed"
 * (code 1, the player cancelled) unless a test called StandIn.setPaidForTest(true); exit is
 * confirmed. The listeners of the login and pay in progress are kept for their later results.
 */
public class SogouGamePlatform {
    private static final SogouGamePlatform INSTANCE = new SogouGamePlatform();
    private String appKey = "";
    private int gid;
    private int switches;
    private boolean signedIn;
    private LoginListener loginListener;
    private PayCallback payCallback;

    public static SogouGamePlatform getInstance() {
        return INSTANCE;
    }

    public void init(Builder config) {
        appKey = config.appKey;
        gid = config.gid;
    }

    public boolean isLogin() {
        return signedIn;
    }

    public void login(Activity activity, final LoginListener listener) {
        loginListener = listener;
        final UserInfo user = account(activity);
        StandIn.later(() -> listener.loginSuccess(0, user));
    }

    private UserInfo account(Activity activity) {
        signedIn = true;
        long userId = 100000000L + Math.abs((appKey + "/" + gid + "/" + activity.getPackageName() + "/" + switches).hashCode() % 900000000);
        return new UserInfo(userId, Long.toHexString(userId) + "-" + System.currentTimeMillis());
    }

    public FloatMenu createFloatMenu(final Activity activity, final SwitchUserListener listener, boolean showAtRight) {
        return new FloatMenu(activity, v -> {
            switches++;
            final UserInfo user = account(activity);
            StandIn.later(() -> listener.switchSuccess(0, user));
        });
    }

    public void pay(Activity activity, String appName, int amount, final String appData, boolean appModes, final PayCallback callback) {
        payCallback = callback;
        if (signedIn && StandIn.paid()) {
            final String orderId = "sg" + System.currentTimeMillis();
            StandIn.later(() -> callback.paySuccess(orderId, appData));
        } else {
            StandIn.later(() -> callback.payFail(1, signedIn ? "user cancel" : "not login", appData));
        }
    }

    public void logout(Activity activity) {
        signedIn = false;
    }

    public void exit(Activity activity, final OnExitCallback callback) {
        StandIn.later(callback::onCompleted);
    }

    public static class Builder {
        private String appKey = "";
        private int gid;

        public Builder context(Context context) {
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder gid(int gid) {
            this.gid = gid;
            return this;
        }

        public Builder developMode(boolean developMode) {
            return this;
        }

        public Builder sdkOrientation(int orientation) {
            return this;
        }

        public Builder showLog(boolean showLog) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
