/*
 * Stand-in for the Meizu game center SDK (com.meizu.gamesdk, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannelMeizu calls.
 */
package com.meizu.gamesdk.model.callback;

public interface MzExitListener {
    void callback(int code, String msg);
}
