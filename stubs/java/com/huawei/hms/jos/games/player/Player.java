/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.hms.jos.games.player;

public class Player {
    private final String key;
    private final String token;

    public Player(String key, String token) {
        this.key = key;
        this.token = token;
    }

    public String getAccessToken() {
        return "hwat" + key + token;
    }

    public String getDisplayName() {
        return "HW" + key;
    }

    public String getUnionId() {
        return "hwu" + key;
    }

    public String getOpenId() {
        return "hwo" + key;
    }

    public String getOpenIdSign() {
        return "hws" + key;
    }

    public String getPlayerId() {
        return "hwp" + key;
    }
}
