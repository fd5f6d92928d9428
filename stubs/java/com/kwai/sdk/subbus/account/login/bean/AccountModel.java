/*
 * Stand-in for the Kwai game SDK (com.kwai.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelKuaiShou calls.
 */
package com.kwai.sdk.subbus.account.login.bean;

public class AccountModel {
    private final String sdkUserId;

    public AccountModel(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }
}
