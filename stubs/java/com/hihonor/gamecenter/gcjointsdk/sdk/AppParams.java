/*
 * Stand-in for the HONOR game center joint-operation SDK and HONOR IAP (com.hihonor, a vendor
 * sign-in and billing service that no registry serves): only what TKOnlineChannelHonor calls.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import com.hihonor.gamecenter.gcjointsdk.sdk.callback.AntiAddictionCallback;

/** The stand-in's accounts are verified adults: the anti-addiction callback is never called. */
public class AppParams {
    String appId;
    String cpId;

    public static class Builder {
        private final AppParams params = new AppParams();

        public Builder setAppId(String appId) {
            params.appId = appId;
            return this;
        }

        public Builder setCpId(String cpId) {
            params.cpId = cpId;
            return this;
        }

        public Builder setShowReconfirmLoginDialog(boolean show) {
            return this;
        }

        public Builder setAntiAddictionCallback(AntiAddictionCallback callback) {
            return this;
        }

        public AppParams build() {
            return params;
        }
    }
}
