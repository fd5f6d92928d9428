/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk;

public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    private int apkId;
    private String activityName = "";
    private String notifyUrl = "";
    private Oriention oriention = Oriention.ORIENTATION_LANDSCAPE;

    public enum Oriention {
        ORIENTATION_LANDSCAPE, ORIENTATION_PORTRAIT
    }

    public static SdkConfig getInstance() {
        return instance;
    }

    public SdkConfig setApkId(int apkId) {
        this.apkId = apkId;
        return this;
    }

    public SdkConfig setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public SdkConfig setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public SdkConfig setOriention(Oriention oriention) {
        this.oriention = oriention;
        return this;
    }

    public String getApkId() {
        return String.valueOf(apkId);
    }
}
