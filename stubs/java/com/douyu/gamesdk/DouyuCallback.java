/*
 * Stand-in for the Douyu game SDK (com.douyu.gamesdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelDouyu and DouyuWelcomeActivity call.
 */
package com.douyu.gamesdk;

public interface DouyuCallback {
    void onSuccess(DouyuSdkParams data);

    void onError(String code, String msg);
}
