/*
 * Stand-in for Tencent's YSDK game SDK (com.tencent.ysdk, a vendor sign-in and billing service that
 * no registry serves): only what TKMergedChannelYYB, TKMergedChannelYYBSPA and TKMergedChannelZiYun call.
 */
package com.tencent.ysdk.module.user;

/** platform 1 QQ, 2 WeChat; flag 0 means signed in. */
public class UserLoginRet {
    public int platform;
    public int flag;
    public int errorCode;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String msg = "";
    private final String accessToken;
    private final String refreshToken;
    private final String payToken;

    public UserLoginRet(String accessToken, String refreshToken, String payToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.payToken = payToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{platform=" + platform + ", flag=" + flag + ", open_id=" + open_id + "}";
    }
}
