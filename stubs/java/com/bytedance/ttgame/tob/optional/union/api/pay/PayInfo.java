/*
 * Stand-in for the ByteDance union game SDK (com.bytedance.ttgame.tob, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelToutiao, TKOnlineChannelDouyinZB and
 * TKOnlineChannelMMYu call.
 */
package com.bytedance.ttgame.tob.optional.union.api.pay;

public class PayInfo {
    private int amountInCent;
    private String callbackUrl;
    private String cpOrderId;
    private String extraInfo;
    private String productDesc;
    private String productId;
    private String productName;
    private String sdkOpenId;
    private String sdkParam;

    public void setAmountInCent(int value) {
        amountInCent = value;
    }

    public void setCallbackUrl(String value) {
        callbackUrl = value;
    }

    public void setCpOrderId(String value) {
        cpOrderId = value;
    }

    public void setExtraInfo(String value) {
        extraInfo = value;
    }

    public void setProductDesc(String value) {
        productDesc = value;
    }

    public void setProductId(String value) {
        productId = value;
    }

    public void setProductName(String value) {
        productName = value;
    }

    public void setSdkOpenId(String value) {
        sdkOpenId = value;
    }

    public void setSdkParam(String value) {
        sdkParam = value;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "PayInfo{amountInCent=" + amountInCent + ", cpOrderId=" + cpOrderId + ", productId=" + productId
                + ", productName=" + productName + ", sdkOpenId=" + sdkOpenId + ", sdkParam=" + sdkParam + "}";
    }
}
