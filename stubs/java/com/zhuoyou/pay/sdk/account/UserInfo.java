/*
 * Stand-in for the ZhuoYi (Droi) game SDK (com.zhuoyou.pay.sdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelZhuoYi calls.
 */
package com.zhuoyou.pay.sdk.account;

public class UserInfo {
    private final long openId;
    private final String accessToken;
    private final boolean authenticated;
    private final String birthday;

    public UserInfo(long openId, String accessToken, boolean authenticated, String birthday) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.authenticated = authenticated;
        this.birthday = birthday;
    }

    public long getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /** yyyyMMdd */
    public String getBirthday() {
        return birthday;
    }
}
