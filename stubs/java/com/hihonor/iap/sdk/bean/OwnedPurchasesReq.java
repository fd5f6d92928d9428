/*
 * Stand-in for the HONOR game center joint-operation SDK and HONOR IAP (com.hihonor, a vendor
 * sign-in and billing service that no registry serves): only what TKOnlineChannelHonor calls.
 */
package com.hihonor.iap.sdk.bean;

public class OwnedPurchasesReq {
    private int productType;

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /** The stand-in answers every owned purchase in one page: no continuation is needed. */
    public void setContinuationToken(String continuationToken) {
    }

    public int getProductType() {
        return productType;
    }
}
