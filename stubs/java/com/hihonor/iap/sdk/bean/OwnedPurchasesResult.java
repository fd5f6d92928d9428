/*
 * Stand-in for the HONOR game center joint-operation SDK and HONOR IAP (com.hihonor, a vendor
 * sign-in and billing service that no registry serves): only what TKOnlineChannelHonor calls.
 */
package com.hihonor.iap.sdk.bean;

import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> sigList;
    private final List<String> purchaseList;

    public OwnedPurchasesResult(List<String> purchaseList, List<String> sigList) {
        this.purchaseList = purchaseList;
        this.sigList = sigList;
    }

    public String getContinueToken() {
        return null;
    }

    public List<String> getSigList() {
        return sigList;
    }

    public List<String> getPurchaseList() {
        return purchaseList;
    }
}
