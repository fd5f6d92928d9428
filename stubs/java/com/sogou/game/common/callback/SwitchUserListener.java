/*
 * Stand-in for the SoGou game SDK (com.sogou.game, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelSoGou calls.
 */
package com.sogou.game.common.callback;

import com.sogou.game.user.UserInfo;

public interface SwitchUserListener {
    void switchSuccess(int code, UserInfo userInfo);

    void switchFail(int code, String msg);
}
