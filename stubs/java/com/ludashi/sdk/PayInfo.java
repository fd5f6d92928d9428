/*
 * Stand-in for the LuDaShi game SDK (com.ludashi.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelLuDaShi calls.
 */
package com.ludashi.sdk;

public class PayInfo {
    int amount;
    String cpOrderId;
    float price;
    String productId;
    String productName;
    String extData;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
