/*
 * Stand-in for the Nubia game SDK (cn.nubia.nbgame.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelNubia calls.
 */
package cn.nubia.nbgame.sdk.interfaces;

public interface CallbackListener<T> {
    void callback(int responseCode, T result);
}
