/*
 * Stand-in for the Black Shark game center SDK (com.blackshark, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelHeiSha calls.
 */
package com.blackshark.gamecenter.sdk.entry;

public class SharkBuyInfo {
    String appId;
    String productId;
    String productName;
    String productDesc;
    String orderId;
    String payNotifyUrl;
    String uid;
    String timeStart;
    String timeExpire;
    String sign;
    int price;
    int buyNum;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    @Override
    public String toString() {
        return "SharkBuyInfo{appId=" + appId + ", productId=" + productId + ", orderId=" + orderId + ", price=" + price
                + ", buyNum=" + buyNum + ", uid=" + uid + "}";
    }
}
