/*
 * Stand-in for Tencent's YSDK game SDK (com.tencent.ysdk, a vendor sign-in and billing service that
 * no registry serves): only what TKMergedChannelYYB, TKMergedChannelYYBSPA and TKMergedChannelZiYun call.
 */
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

public interface IYsdkLoginCallback {
    void onYsdkLoginSuccess(UserLoginRet userLoginRet, IYsdkLoginController controller);

    boolean onYsdkLoginFail(UserLoginRet userLoginRet);

    void onYsdkLoginKickOut(UserLoginRet userLoginRet);

    void onYsdkLoginUiClose(UserLoginRet userLoginRet);

    void onAntiAddictionLoginLimit(AntiAddictRet antiAddictRet);

    void onAntiAddictionTimeLimit(AntiAddictRet antiAddictRet);
}
