/*
 * Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk, a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelXiaoMi calls.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String uid;
    private final String sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getNikename() {
        return "MI" + uid;
    }
}
