/*
 * Stand-in for the Nubia game SDK (cn.nubia.nbgame.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelNubia calls.
 */
package cn.nubia.nbgame.sdk.entities;

public class AppInfo {
    int appId;
    String appKey;
    int orientation;
    boolean canUseAdjunct;

    public void setAppId(int value) {
        appId = value;
    }

    public void setAppKey(String value) {
        appKey = value;
    }

    public void setOrientation(int value) {
        orientation = value;
    }

    public void setCanUseAdjunct(boolean value) {
        canUseAdjunct = value;
    }

    public int getAppId() {
        return appId;
    }
}
