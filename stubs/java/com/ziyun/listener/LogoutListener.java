/*
 * Stand-in for the ZiYun game SDK (com.ziyun, a vendor sign-in and billing service built on YSDK that
 * no registry serves): only what TKMergedChannelZiYun calls.
 */
package com.ziyun.listener;

import com.ziyun.sdk.UserCode;

public interface LogoutListener {
    void onSuccess();

    void onFail(UserCode resultCode, String resultMsg);
}
