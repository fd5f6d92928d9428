/*
 * Stand-in for the Kwai game SDK (com.kwai.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelKuaiShou calls.
 */
package com.kwai.sdk.callback;

public interface KwaiSdkCallback {
    void onPrivacyAgree(boolean success);

    void forceLogout();

    void switchAccount();
}
