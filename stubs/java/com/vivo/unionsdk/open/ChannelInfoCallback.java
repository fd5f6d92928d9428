/*
 * Stand-in for the Vivo union game SDK (com.vivo.unionsdk.open, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelVivo calls.
 */
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
