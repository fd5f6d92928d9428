/*
 * Stand-in for the MuMu (yofun) game SDK (com.netease.yofun.external, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelMuMu and MumuWelcomeActivity call.
 */
package com.netease.yofun.external.data;

public class PayInfo {
    String gameOrderId;
    String goodsId;
    String goodsName;
    String currency;
    String notifyUrl;
    String reserved;
    int goodsCount;
    int goodsPrice;
    int orderPrice;
    int actualPrice;

    public void setGameOrderId(String value) {
        gameOrderId = value;
    }

    public void setGoodsId(String value) {
        goodsId = value;
    }

    public void setGoodsName(String value) {
        goodsName = value;
    }

    public void setCurrency(String value) {
        currency = value;
    }

    public void setNotifyUrl(String value) {
        notifyUrl = value;
    }

    public void setReserved(String value) {
        reserved = value;
    }

    public void setGoodsCount(int value) {
        goodsCount = value;
    }

    public void setGoodsPrice(int value) {
        goodsPrice = value;
    }

    public void setOrderPrice(int value) {
        orderPrice = value;
    }

    public void setActualPrice(int value) {
        actualPrice = value;
    }
}
