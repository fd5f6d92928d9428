/*
 * Stand-in for the Black Shark game center SDK (com.blackshark, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelHeiSha calls.
 */
package com.blackshark.gamecenter.sdk;

public interface OnPayProcessListener {
    /** 0 paid, 1 cancelled, 3 not signed in, 9 in progress. */
    void finishPayProcess(int code);
}
