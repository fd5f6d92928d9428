/*
 * Stand-in for the MuMu (yofun) game SDK (com.netease.yofun.external, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelMuMu and MumuWelcomeActivity call.
 */
package com.netease.yofun.external;

public class GameEventInfo {
    GameEventType eventType;
    String roleId;
    String roleName;
    String serverId;
    String serverName;

    @Override
    public String toString() {
        return "GameEventInfo{" + eventType + ", roleId=" + roleId + ", roleName=" + roleName + ", serverId=" + serverId + "}";
    }

    public static class GameEventInfoBuilder {
        private final GameEventInfo info = new GameEventInfo();

        public GameEventInfoBuilder eventType(GameEventType value) {
            info.eventType = value;
            return this;
        }

        public GameEventInfoBuilder roleId(String value) {
            info.roleId = value;
            return this;
        }

        public GameEventInfoBuilder roleName(String value) {
            info.roleName = value;
            return this;
        }

        public GameEventInfoBuilder serverId(String value) {
            info.serverId = value;
            return this;
        }

        public GameEventInfoBuilder serverName(String value) {
            info.serverName = value;
            return this;
        }

        public GameEventInfo build() {
            return info;
        }
    }
}
