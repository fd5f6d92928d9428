/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/**
 * Silent sign-in works once the player authorised the game on the sign-in page (kept in the app's
 * preferences, as the device's HUAWEI ID keeps it); before that it fails with 2002.
 */
public class AccountAuthService {
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthAccount> silentSignIn() {
        if (!activity.getSharedPreferences(BridgeActivity.PREFS, 0).getBoolean("signedIn", false)) {
            return Task.ofException(new ApiException(new Status(2002)));
        }
        return Task.ofResult(BridgeActivity.account(activity));
    }

    public Intent getSignInIntent() {
        return new Intent(activity, BridgeActivity.class).putExtra("request", "signIn");
    }
}
