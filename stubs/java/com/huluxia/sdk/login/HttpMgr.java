/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk.login;

public class HttpMgr {
    private static final HttpMgr instance = new HttpMgr();

    public static HttpMgr getInstance() {
        return instance;
    }

    public void getNoticeList(int start, int count) {
    }

    public void getMsgCount() {
    }

    public void submitRoleData(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
    }
}
