/*
 * Stand-in for the GameDog channel SDK (gamedog.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelGameDog calls.
 */
package gamedog.sdk.bean;

/** The game role the SDK shows in its floating view. */
public class GDRole {
    final String roleId;
    final String roleName;
    final String roleLevel;
    final String serverId;
    final String serverName;
    final String vip;
    final int createTime;
    final long power;

    public GDRole(String roleId, String roleName, String roleLevel, String serverId, String serverName, String vip,
                  int createTime, long power) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
        this.vip = vip;
        this.createTime = createTime;
        this.power = power;
    }
}
