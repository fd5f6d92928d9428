/*
 * Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannelLenovo calls.
 */
package com.lenovo.lsf.gamesdk;

public interface IAuthResult {
    void onFinished(boolean isSuccess, String data);
}
