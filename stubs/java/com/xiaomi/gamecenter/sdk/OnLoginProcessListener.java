/*
 * Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk, a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelXiaoMi calls.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
