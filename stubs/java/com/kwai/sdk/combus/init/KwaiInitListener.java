/*
 * Stand-in for the Kwai game SDK (com.kwai.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelKuaiShou calls.
 */
package com.kwai.sdk.combus.init;

public interface KwaiInitListener {
    void onSuccess(String message);

    void onError(String error);
}
