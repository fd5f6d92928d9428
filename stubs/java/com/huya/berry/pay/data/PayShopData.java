/*
 * Stand-in for the HuYa berry game SDK (com.huya.berry, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuYa calls.
 */
package com.huya.berry.pay.data;

public class PayShopData {
    public int amount;
    public String bizOrderId;
    public String bizSign;
    public String prodName;

    @Override
    public String toString() {
        return "PayShopData{amount=" + amount + ", bizOrderId=" + bizOrderId + ", prodName=" + prodName + "}";
    }
}
