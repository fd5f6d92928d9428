/*
 * Stand-in for the GameDog channel SDK (gamedog.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelGameDog calls.
 */
package gamedog.sdk.bean;

/** The game role the SDK shows in its floating view; the stand-in draws none and keeps nothing of it. */
public class GDRole {
    public GDRole(String roleId, String roleName, String roleLevel, String serverId, String serverName, String vip,
                  int createTime, long power) {
    }
}
