/*
 * Stand-in for the Meizu game center SDK (com.meizu.gamesdk, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannelMeizu calls.
 */
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

public class GameRoleInfo {
    private final Bundle bundle = new Bundle();

    public GameRoleInfo setRoleId(String value) {
        bundle.putString("role_id", value);
        return this;
    }

    public GameRoleInfo setRoleName(String value) {
        bundle.putString("role_name", value);
        return this;
    }

    public GameRoleInfo setRoleZone(String value) {
        bundle.putString("role_zone", value);
        return this;
    }

    public GameRoleInfo setRoleLevel(int value) {
        bundle.putInt("role_level", value);
        return this;
    }

    public Bundle toBundle() {
        return new Bundle(bundle);
    }
}
