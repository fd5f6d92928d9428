/*
 * Stand-in for the Baidu game SDK (com.baidu.gamesdk / com.baidu.platformsdk, a vendor sign-in and
 * billing service that no registry serves): only what TKOnlineChannelBaidu,
 * TKOnlineChannelBaiduHudie and BaiduHDWelcomeActivity call.
 */
package com.baidu.gamesdk;

public class BDGameSDKSetting {
    int appID;
    String appKey;
    Domain domain = Domain.RELEASE;
    Orientation orientation = Orientation.PORTRAIT;
    SDKMode mode = SDKMode.ONLINE;

    public enum Domain {
        DEBUG,
        RELEASE
    }

    public enum Orientation {
        LANDSCAPE,
        PORTRAIT
    }

    public enum SDKMode {
        ONLINE
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setMode(SDKMode mode) {
        this.mode = mode;
    }
}
