/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import standin.StandIn;

/** The store has no newer version of the game: the check answers status 3 (no update) without info. */
public class AppUpdateClient {
    public void checkAppUpdate(Context context, final CheckUpdateCallBack callback) {
        final Intent info = new Intent().putExtra("status", 3);
        StandIn.later(() -> callback.onUpdateInfo(info));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
