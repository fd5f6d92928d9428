/*
 * Stand-in for the ByteDance app log SDK (com.bytedance.applog, a vendor report service that no
 * registry serves): only what TKOnlineChannelMMYu calls. The events are only logged.
 */
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "StandIn.GameReportHelper";

    public static void onEventCreateGameRole(String roleId) {
        Log.i(TAG, "create_gamerole " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(TAG, "update_level " + level);
    }
}
