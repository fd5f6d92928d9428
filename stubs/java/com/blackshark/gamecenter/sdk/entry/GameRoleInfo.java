/*
 * Stand-in for the Black Shark game center SDK (com.blackshark, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelHeiSha calls.
 */
package com.blackshark.gamecenter.sdk.entry;

public class GameRoleInfo {
    String roleId;
    String roleName;
    String roleServerId;
    String roleServerName;
    String roleZoneId;
    String roleZoneName;
    long roleLevel;
    long rolePower;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleServerId(String roleServerId) {
        this.roleServerId = roleServerId;
    }

    public void setRoleServerName(String roleServerName) {
        this.roleServerName = roleServerName;
    }

    public void setRoleZoneId(String roleZoneId) {
        this.roleZoneId = roleZoneId;
    }

    public void setRoleZoneName(String roleZoneName) {
        this.roleZoneName = roleZoneName;
    }

    public void setRoleLevel(long roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolePower(long rolePower) {
        this.rolePower = rolePower;
    }
}
