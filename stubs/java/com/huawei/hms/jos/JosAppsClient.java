/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/** Init needs the app id of the AGConnect config (agconnect-services.json); without it init fails. */
public class JosAppsClient {
    private final Activity activity;

    JosAppsClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Void> init(AppParams params) {
        String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
        if (appId == null || appId.isEmpty()) {
            return Task.ofException(new ApiException(new Status(907135003)));
        }
        return Task.ofResult(null);
    }
}
