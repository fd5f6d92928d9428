/*
 * Stand-in for the Samsung game pay / login SDK (com.samsung, a vendor sign-in and billing service
 * that no registry serves): only what TKMergedChannelSamsung calls.
 */
package com.samsung.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String message);
}
