/*
 * Stand-in for the SoGou game SDK (com.sogou.game, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelSoGou calls.
 */
package com.sogou.game.user;

public class UserInfo {
    private final long userId;
    private final String sessionKey;

    public UserInfo(long userId, String sessionKey) {
        this.userId = userId;
        this.sessionKey = sessionKey;
    }

    public long getUserId() {
        return userId;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
