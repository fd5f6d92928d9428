/*
 * Stand-in for the MuMu (yofun) game SDK (com.netease.yofun.external, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelMuMu and MumuWelcomeActivity call.
 */
package com.netease.yofun.external.data;

public class UserInfo {
    private final String uid;
    private final String token;
    private final String nickName;

    public UserInfo(String uid, String token, String nickName) {
        this.uid = uid;
        this.token = token;
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }
}
