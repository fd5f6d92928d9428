/*
 * Stand-in for the ByteDance union game SDK (com.bytedance.ttgame.tob, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelToutiao, TKOnlineChannelDouyinZB and
 * TKOnlineChannelMMYu call.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

/** The SDK asks the game's handler for the permissions it needs (see GBCommonSDK.init). */
public class PermissionInterceptor {
    private static IPermissionRequestHandler handler;

    public static void setPermissionRequestHandler(IPermissionRequestHandler requestHandler) {
        handler = requestHandler;
    }

    /** Stand-in plumbing: the handler the game set, or null. */
    public static IPermissionRequestHandler getPermissionRequestHandler() {
        return handler;
    }
}
