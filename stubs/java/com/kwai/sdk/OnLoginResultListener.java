/*
 * Stand-in for the Kwai game SDK (com.kwai.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelKuaiShou calls.
 */
package com.kwai.sdk;

import com.kwai.sdk.subbus.account.login.bean.AccountModel;

public interface OnLoginResultListener {
    void onSuccess(AccountModel data);

    void onFail(int code);
}
