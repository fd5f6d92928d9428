/*
 * Stand-in for the Meizu game center SDK (com.meizu.gamesdk, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannelMeizu calls.
 */
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAuthInfo;

public interface MzAuthInfoListener {
    void onSuccess(int ret, MzAuthInfo authInfo);
    void onFailed(int code, String errorMsg);
}
