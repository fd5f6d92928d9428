/*
 * Stand-in for the Smartisan game SDK (com.smartisan.gamesdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelSmartisan calls.
 */
package com.smartisan.gamesdk.bean;

public class SmartisanPlayerData {
    String roleId;
    String roleName;
    String zoneId;
    String zoneName;
    String taskName;
    String partyName;
    int roleLevel;
    int coinNumber;
    int taskId;
    int vipLevel;

    public void setRoleId(String value) {
        roleId = value;
    }

    public void setRoleName(String value) {
        roleName = value;
    }

    public void setZoneId(String value) {
        zoneId = value;
    }

    public void setZoneName(String value) {
        zoneName = value;
    }

    public void setTaskName(String value) {
        taskName = value;
    }

    public void setPartyName(String value) {
        partyName = value;
    }

    public void setRoleLevel(int value) {
        roleLevel = value;
    }

    public void setCoinNumber(int value) {
        coinNumber = value;
    }

    public void setTaskId(int value) {
        taskId = value;
    }

    public void setVipLevel(int value) {
        vipLevel = value;
    }
}
