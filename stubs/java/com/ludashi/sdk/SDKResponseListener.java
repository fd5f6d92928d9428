/*
 * Stand-in for the LuDaShi game SDK (com.ludashi.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelLuDaShi calls.
 */
package com.ludashi.sdk;

public interface SDKResponseListener {
    void onResponse(Response response);
}
