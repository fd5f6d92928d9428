/*
 * Stand-in for the Gionee (JinLi) game SDK (com.gionee, com.lcstudio, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelJinLi calls.
 */
package com.gionee.gamesdk.floatwindow;

public class AccountInfo {
    public String mPlayerId;
    public String mToken;
    public String mUserId;
}
