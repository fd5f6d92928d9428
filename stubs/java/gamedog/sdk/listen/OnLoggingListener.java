/*
 * Stand-in for the GameDog channel SDK (gamedog.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelGameDog calls.
 */
package gamedog.sdk.listen;

import gamedog.sdk.bean.InfoBean;

public interface OnLoggingListener {
    void loggingError(int code, String msg);
    void loggingSuccess(InfoBean infoBean);
}
