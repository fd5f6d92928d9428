/*
 * Stand-in for the Black Shark game center SDK (com.blackshark, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelHeiSha calls.
 */
package com.blackshark.floatview.listener;

public interface OnExitListener {
    /** 2: the user confirmed the exit. */
    void onExit(int statusCode);
}
