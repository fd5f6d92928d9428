/*
 * Stand-in for the Gionee (JinLi) game SDK (com.gionee, com.lcstudio, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelJinLi calls.
 */
package com.gionee.gamesdk.floatwindow;

public interface GamePayCallBack {
    void onCreateOrderSuccess(String orderInfo);
    /** The exception's message is the result code, "6001": cancelled. */
    void onPayFail(Exception e);
    void onPaySuccess();
}
