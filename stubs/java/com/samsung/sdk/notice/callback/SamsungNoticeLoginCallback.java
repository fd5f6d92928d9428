/*
 * Stand-in for the Samsung game pay / login SDK (com.samsung, a vendor sign-in and billing service
 * that no registry serves): only what TKMergedChannelSamsung calls.
 */
package com.samsung.sdk.notice.callback;

public interface SamsungNoticeLoginCallback {
    void noticeLoginCallBack(int code, String msg);
}
