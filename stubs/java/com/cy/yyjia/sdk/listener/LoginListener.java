/*
 * Stand-in for the r8 game SDK (com.cy.yyjia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelDouyuZB calls.
 */
package com.cy.yyjia.sdk.listener;

public interface LoginListener {
    void onSuccess();

    void onError(String msg);

    void onCancel();
}
