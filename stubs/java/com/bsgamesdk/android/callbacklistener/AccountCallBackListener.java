/*
 * Stand-in for the bilibili game SDK (com.gsc.pub / com.bsgamesdk.android.callbacklistener, a
 * vendor sign-in and billing service that no registry serves): only what TKOnlineChannelBiLiBiLi
 * calls.
 */
package com.bsgamesdk.android.callbacklistener;

public interface AccountCallBackListener {
    void onAccountInvalid();
}
