/*
 * Stand-in for the ZhuoYi (Droi) game SDK (com.zhuoyou.pay.sdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelZhuoYi calls.
 */
package com.zhuoyou.pay.sdk.entity;

public class PayParams {
    int amount;
    String propsName;
    String orderId;
    String extraParam;

    public void setAmount(int value) {
        amount = value;
    }

    public void setPropsName(String value) {
        propsName = value;
    }

    public void setOrderId(String value) {
        orderId = value;
    }

    public void setExtraParam(String value) {
        extraParam = value;
    }
}
