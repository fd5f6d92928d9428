/*
 * Stand-in for the GameDog channel SDK (gamedog.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelGameDog calls.
 */
package gamedog.sdk.bean;

/** The signed-in account. */
public class InfoBean {
    private final String openId;
    private final String token;
    private final GdRealNameVerificationInfo realnameInfo;

    public InfoBean(String openId, String token, GdRealNameVerificationInfo realnameInfo) {
        this.openId = openId;
        this.token = token;
        this.realnameInfo = realnameInfo;
    }

    public GdRealNameVerificationInfo getRealnameInfo() {
        return realnameInfo;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }
}
