/*
 * Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannelLenovo calls.
 */
package com.lenovo.lsf.gamesdk;

public interface IPayResult {
    /** 1001 paid, 1003 cancelled. */
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
