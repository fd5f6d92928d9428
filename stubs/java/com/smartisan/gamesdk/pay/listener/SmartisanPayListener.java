/*
 * Stand-in for the Smartisan game SDK (com.smartisan.gamesdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelSmartisan calls.
 */
package com.smartisan.gamesdk.pay.listener;

public interface SmartisanPayListener {
    void onSuccess(String resultCode);
    void onPending(String msg);
    void onFail(String resultCode);
}
