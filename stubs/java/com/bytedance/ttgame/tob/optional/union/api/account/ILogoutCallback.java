/*
 * Stand-in for the ByteDance union game SDK (com.bytedance.ttgame.tob, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelToutiao, TKOnlineChannelDouyinZB and
 * TKOnlineChannelMMYu call.
 */
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface ILogoutCallback {
    void onLogout();
}
