/*
 * Stand-in for the HuYa berry game SDK (com.huya.berry, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuYa calls.
 */
package com.huya.berry.report.game_report;

public class ReportInfo {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String realmId;
    private String realmName;
    private String chapter;
    private String career;
    private String serverId;
    private String serverName;
    private String sdkchannelId;

    @Override
    public String toString() {
        return "ReportInfo{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", realm=" + realmId
                + "/" + realmName + ", chapter=" + chapter + ", career=" + career + ", server=" + serverId + "/" + serverName
                + ", sdkchannelId=" + sdkchannelId + "}";
    }

    public static class Builder {
        private final ReportInfo info = new ReportInfo();

        public Builder setRoleId(String value) {
            info.roleId = value;
            return this;
        }

        public Builder setRoleName(String value) {
            info.roleName = value;
            return this;
        }

        public Builder setRoleLevel(int value) {
            info.roleLevel = value;
            return this;
        }

        public Builder setRealmId(String value) {
            info.realmId = value;
            return this;
        }

        public Builder setRealmName(String value) {
            info.realmName = value;
            return this;
        }

        public Builder setChapter(String value) {
            info.chapter = value;
            return this;
        }

        public Builder setCareer(String value) {
            info.career = value;
            return this;
        }

        public Builder setServerId(String value) {
            info.serverId = value;
            return this;
        }

        public Builder setServerName(String value) {
            info.serverName = value;
            return this;
        }

        public Builder setSdkchannelId(String value) {
            info.sdkchannelId = value;
            return this;
        }

        public ReportInfo build() {
            return info;
        }
    }
}
