/*
 * Stand-in for the ZiYun game SDK (com.ziyun, a vendor sign-in and billing service built on YSDK that
 * no registry serves): only what TKMergedChannelZiYun calls.
 */
package com.ziyun.listener;

import com.ziyun.model.YYBUserInfo;

public interface LoginListener {
    void onSuccess(YYBUserInfo result);

    void onFail(int retCode, String resultMsg);

    void onRegisterWindowClose();
}
