/*
 * Stand-in for the Smartisan game SDK (com.smartisan.gamesdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelSmartisan calls.
 */
package com.smartisan.gamesdk.login.listener;

public interface SmartisanLoginListener {
    void onSuccess(String authCode);
    void onFail(String reason, int code);
    void onCancel();
}
