/*
 * Stand-in for the HONOR game center joint-operation SDK and HONOR IAP (com.hihonor, a vendor
 * sign-in and billing service that no registry serves): only what TKOnlineChannelHonor calls.
 */
package com.hihonor.iap.sdk.bean;

public class ConsumeResult {
    private final String consumeData;
    private final String consumeDataSig;

    public ConsumeResult(String consumeData, String consumeDataSig) {
        this.consumeData = consumeData;
        this.consumeDataSig = consumeDataSig;
    }

    public String getConsumeData() {
        return consumeData;
    }

    public String getConsumeDataSig() {
        return consumeDataSig;
    }
}
