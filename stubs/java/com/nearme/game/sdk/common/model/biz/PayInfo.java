/*
 * Stand-in for the OPPO game center SDK (com.nearme.game.sdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelOppo calls.
 */
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
    String order;
    final String attach;
    final int amount;
    String productName;
    String productDesc;
    String callbackUrl;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public void setOrder(String value) {
        order = value;
    }

    public void setProductName(String value) {
        productName = value;
    }

    public void setProductDesc(String value) {
        productDesc = value;
    }

    public void setCallbackUrl(String value) {
        callbackUrl = value;
    }
}
