/*
 * Stand-in for Tencent's YSDK game SDK (com.tencent.ysdk, a vendor sign-in and billing service that
 * no registry serves): only what TKMergedChannelYYB, TKMergedChannelYYBSPA and TKMergedChannelZiYun call.
 */
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onLoginLimitNotify(AntiAddictRet ret);

    void onTimeLimitNotify(AntiAddictRet ret);
}
