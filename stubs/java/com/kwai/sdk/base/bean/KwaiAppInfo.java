/*
 * Stand-in for the Kwai game SDK (com.kwai.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelKuaiShou calls.
 */
package com.kwai.sdk.base.bean;

public class KwaiAppInfo {
    private String appId = "";
    private String appName = "";
    private boolean allowTourist;
    private boolean userPopup;

    public void setAppId(String value) {
        appId = value;
    }

    public void setAppName(String value) {
        appName = value;
    }

    public void setAllowTourist(boolean value) {
        allowTourist = value;
    }

    public void setUserPopup(boolean value) {
        userPopup = value;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }
}
