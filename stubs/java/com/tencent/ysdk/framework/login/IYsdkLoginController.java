/*
 * Stand-in for Tencent's YSDK game SDK (com.tencent.ysdk, a vendor sign-in and billing service that
 * no registry serves): only what TKMergedChannelYYB, TKMergedChannelYYBSPA and TKMergedChannelZiYun call.
 */
package com.tencent.ysdk.framework.login;

public interface IYsdkLoginController {
    void onGameLoginSuccess();
}
