/*
 * Stand-in for the Kwai game SDK (com.kwai.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelKuaiShou calls.
 */
package com.kwai.sdk.subbus.pay.model;

public class KwaiPayInfo {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String productId;
    public String productName;
    public String productDesc;
    public int price;
    public String currencyType;
    public String notifyUrl;
    public String userIp;
    public String extension;
    public String sign;
    public String orderId;

    @Override
    public String toString() {
        return "KwaiPayInfo{orderId=" + orderId + ", productName=" + productName + ", price=" + price + ", role=" + roleId
                + "/" + roleName + ", server=" + serverId + "}";
    }
}
