/*
 * Stand-in for the OPPO game center SDK (com.nearme.game.sdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelOppo calls.
 */
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String resultMsg);
    void onFailure(String resultMsg, int resultCode);
}
