/*
 * Stand-in for the SoGou game SDK (com.sogou.game, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelSoGou calls.
 */
package com.sogou.game.common.callback;

public interface PayCallback {
    void paySuccess(String orderId, String appData);

    void payFail(int code, String msg, String appData);
}
