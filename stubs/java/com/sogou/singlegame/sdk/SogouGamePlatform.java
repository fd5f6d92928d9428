/*
 * Stand-in for the SoGou single-game SDK (com.sogou.singlegame.sdk, a vendor billing service that no
 * registry serves): only what TKOfflineChannelSoGou calls.
 */
package com.sogou.singlegame.sdk;

import android.app.Activity;
import android.content.Context;

import com.sogou.singlegame.sdk.bean.PayParam;
import com.sogou.singlegame.sdk.listener.InitCallbackListener;
import com.sogou.singlegame.sdk.listener.OnExitListener;
import com.sogou.singlegame.sdk.listener.PayCallbackListener;
import com.sogou.singlegame.sdk.view.FloatMenu;

import standin.StandIn;

/**
 * init fails without an app name and an app key, and pay then fails. Every answer comes later on
 * the main looper. Pay answers "failed" (the player cancelled) unless a test called
 * StandIn.setPaidForTest(true); exit is confirmed.
 */
public class SogouGamePlatform {
    private static final SogouGamePlatform INSTANCE = new SogouGamePlatform();
    private boolean inited;

    public static SogouGamePlatform getInstance(final Builder config) {
        INSTANCE.inited = config.appKey != null && !config.appKey.isEmpty() && config.appName != null && !config.appName.isEmpty();
        if (INSTANCE.inited) {
            StandIn.later(config.initListener::initSuccess);
        } else {
            StandIn.later(() -> config.initListener.initFail(-1, "appName or appKey empty"));
        }
        return INSTANCE;
    }

    public static SogouGamePlatform getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, final PayParam payParam, final PayCallbackListener listener) {
        if (!inited) {
            StandIn.later(() -> listener.payFail(-2, "sdk not initialised", payParam.getAppData()));
        } else if (StandIn.paid()) {
            StandIn.later(() -> listener.paySuccess(1, String.valueOf(payParam.getAmount()), payParam.getAppData(), 0));
        } else {
            StandIn.later(() -> listener.payFail(-1, "user cancel", payParam.getAppData()));
        }
    }

    public void openLogInfo() {
    }

    public FloatMenu createFloatMenu(Activity activity, boolean showAtRight) {
        return new FloatMenu(activity);
    }

    public void exit(OnExitListener listener) {
        StandIn.later(listener::onCompleted);
    }

    public static class Builder {
        private String appKey;
        private String appName;
        private InitCallbackListener initListener;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder attachContext(Context context) {
            return this;
        }

        public Builder developMode(boolean developMode) {
            return this;
        }

        public Builder initListener(InitCallbackListener listener) {
            this.initListener = listener;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
