/*
 * Stand-in for the ZhuoYi (Droi) game SDK (com.zhuoyou.pay.sdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelZhuoYi calls.
 */
package com.zhuoyou.pay.sdk.listener;

import com.zhuoyou.pay.sdk.account.UserInfo;

public interface ZYInitListener {
    void iniSuccess(UserInfo userInfo);
    void iniFail(String msg);
}
