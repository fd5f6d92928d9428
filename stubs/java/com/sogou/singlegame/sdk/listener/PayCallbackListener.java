/*
 * Stand-in for the SoGou single-game SDK (com.sogou.singlegame.sdk, a vendor billing service that no
 * registry serves): only what TKOfflineChannelSoGou calls.
 */
package com.sogou.singlegame.sdk.listener;

public interface PayCallbackListener {
    void paySuccess(int payType, String amount, String appData, int errorCode);

    void payFail(int errorCode, String error, String response);
}
