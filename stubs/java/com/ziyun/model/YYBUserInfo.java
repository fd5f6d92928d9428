/*
 * Stand-in for the ZiYun game SDK (com.ziyun, a vendor sign-in and billing service built on YSDK that
 * no registry serves): only what TKMergedChannelZiYun calls.
 */
package com.ziyun.model;

public class YYBUserInfo {
    private final String type;
    private final String openId;
    private final String accessToken;

    public YYBUserInfo(String type, String openId, String accessToken) {
        this.type = type;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
