/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

/** The stand-in's accounts are verified adults: the anti-addiction callback is never called. */
public class AppParams {
    public AppParams() {
    }

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
    }
}
