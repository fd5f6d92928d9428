/*
 * Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk, a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelXiaoMi calls.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
