/*
 * Stand-in for the ZiYun game SDK (com.ziyun, a vendor sign-in and billing service built on YSDK that
 * no registry serves): only what TKMergedChannelZiYun calls.
 */
package com.ziyun.listener;

import com.ziyun.sdk.PayCode;

public interface PayListener {
    void onSuccess();

    void onFaile(PayCode payCode, String errorMsg);

    void onInPayment(PayCode payCode, String message);
}
