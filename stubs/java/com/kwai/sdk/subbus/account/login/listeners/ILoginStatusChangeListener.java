/*
 * Stand-in for the Kwai game SDK (com.kwai.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelKuaiShou calls.
 */
package com.kwai.sdk.subbus.account.login.listeners;

public interface ILoginStatusChangeListener {
    void onLoginStatusChange(int state);
}
