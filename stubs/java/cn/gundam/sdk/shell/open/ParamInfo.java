/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk / cn.gundam.sdk.shell, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelALi calls.
 */
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    private int gameId;
    private UCOrientation orientation = UCOrientation.PORTRAIT;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
