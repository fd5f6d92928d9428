/*
 * Stand-in for the HONOR game center joint-operation SDK and HONOR IAP (com.hihonor, a vendor
 * sign-in and billing service that no registry serves): only what TKOnlineChannelHonor calls.
 */
package com.hihonor.gamecenter.gcjointsdk;

public interface APICallback {
    void onSuccess(String result);

    void onFailure(int code, String message);
}
