/*
 * Stand-in for the MuMu (yofun) game SDK (com.netease.yofun.external, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelMuMu and MumuWelcomeActivity call.
 */
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {
    void onLogin(int code, String msg, UserInfo userInfo);
    void onPay(int code, String msg, PayInfo payInfo);
    void onLogout();
    void onQuit(boolean status);
    void onInit(int code, String msg);
    void onIsShowingSdkUi(boolean showing);
    void onSplash();
}
