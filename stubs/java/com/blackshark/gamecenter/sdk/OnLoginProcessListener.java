/*
 * Stand-in for the Black Shark game center SDK (com.blackshark, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelHeiSha calls.
 */
package com.blackshark.gamecenter.sdk;

import com.blackshark.gamecenter.sdk.entry.SharkAccountInfo;

public interface OnLoginProcessListener {
    /** 0 signed in, 2 busy, 6 cancelled. */
    void finishLoginProcess(int code, SharkAccountInfo accountInfo);
}
