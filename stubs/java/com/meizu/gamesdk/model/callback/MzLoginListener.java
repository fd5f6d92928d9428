/*
 * Stand-in for the Meizu game center SDK (com.meizu.gamesdk, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannelMeizu calls.
 */
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAccountInfo;

public interface MzLoginListener {
    void onLoginResult(int code, MzAccountInfo accountInfo, String msg);
}
