/*
 * Stand-in for the ZhuoYi (Droi) game SDK (com.zhuoyou.pay.sdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelZhuoYi calls.
 */
package com.zhuoyou.pay.sdk.listener;

public interface ZYLoginListener {
    void login();
    void logout();
}
