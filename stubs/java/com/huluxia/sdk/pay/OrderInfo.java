/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk.pay;

public class OrderInfo {
    public String subject;
    public String body;
    public String amount;
    public String notifyUrl;
    public String orderNo;
    public String apkid;
    public String extraParam;
}
