/*
 * Stand-in for the SoGou single-game SDK (com.sogou.singlegame.sdk, a vendor billing service that no
 * registry serves): only what TKOfflineChannelSoGou calls.
 */
package com.sogou.singlegame.sdk.listener;

public interface InitCallbackListener {
    void initSuccess();

    void initFail(int code, String msg);
}
