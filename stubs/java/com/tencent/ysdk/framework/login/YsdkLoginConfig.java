/*
 * Stand-in for Tencent's YSDK game SDK (com.tencent.ysdk, a vendor sign-in and billing service that
 * no registry serves): only what TKMergedChannelYYB, TKMergedChannelYYBSPA and TKMergedChannelZiYun call.
 */
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;

/** The login settings; the stand-in's login reads the platforms and the game's activity from it. */
public class YsdkLoginConfig {
    private ePlatform[] loginPlatform = {ePlatform.QQ, ePlatform.WX};
    private String couponViewActivity = "";

    public ePlatform[] getLoginPlatform() {
        return loginPlatform;
    }

    public String getCouponViewShownInActivityClassName() {
        return couponViewActivity;
    }

    public enum YsdkLoginUiOrientation {
        LANDSCAPE, PORTRAIT
    }

    public static class Builder {
        private final YsdkLoginConfig config = new YsdkLoginConfig();

        public Builder configYsdkAutoLogin(boolean autoLogin) {
            return this;
        }

        public Builder configCouponViewShownInActivityClassName(String className) {
            config.couponViewActivity = className;
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean skip) {
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean show) {
            return this;
        }

        public Builder configLoginPlatform(ePlatform[] platforms) {
            config.loginPlatform = platforms;
            return this;
        }

        public Builder configShowLoginFailToast(boolean show) {
            return this;
        }

        public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
            return this;
        }

        public YsdkLoginConfig create() {
            return config;
        }
    }
}
