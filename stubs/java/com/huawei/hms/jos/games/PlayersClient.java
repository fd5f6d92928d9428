/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;

/** The player is made from the app id of the AGConnect config and the game's package name. */
public class PlayersClient {
    private final Activity activity;

    PlayersClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Player> getGamePlayer() {
        String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
        String key = Integer.toHexString((appId + "/" + activity.getPackageName()).hashCode());
        return Task.ofResult(new Player(key, "t" + Long.toHexString(System.currentTimeMillis())));
    }

    public Task<Void> savePlayerRole(PlayerRoleInfo roleInfo) {
        return Task.ofResult(null);
    }
}
