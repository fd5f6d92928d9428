/*
 * Stand-in for the Baidu game SDK (com.baidu.gamesdk / com.baidu.platformsdk, a vendor sign-in and
 * billing service that no registry serves): only what TKOnlineChannelBaidu,
 * TKOnlineChannelBaiduHudie and BaiduHDWelcomeActivity call.
 */
package com.baidu.platformsdk;

public class PayOrderInfo {
    private String cooperatorOrderSerial;
    private String productName;
    private long totalPriceCent;
    private int ratio;
    private String extInfo;
    private String cpUid;

    public void setCooperatorOrderSerial(String value) {
        cooperatorOrderSerial = value;
    }

    public void setProductName(String value) {
        productName = value;
    }

    public void setTotalPriceCent(long value) {
        totalPriceCent = value;
    }

    public void setRatio(int value) {
        ratio = value;
    }

    public void setExtInfo(String value) {
        extInfo = value;
    }

    public void setCpUid(String value) {
        cpUid = value;
    }

    @Override
    public String toString() {
        return "PayOrderInfo{cooperatorOrderSerial=" + cooperatorOrderSerial + ", productName=" + productName
                + ", totalPriceCent=" + totalPriceCent + ", ratio=" + ratio + ", cpUid=" + cpUid + "}";
    }
}
