/*
 * Stand-in for the Vivo union game SDK (com.vivo.unionsdk.open, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelVivo calls.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String transNo;

    public OrderResultInfo(String transNo) {
        this.transNo = transNo;
    }

    public String getTransNo() {
        return transNo;
    }
}
