/*
 * Stand-in for the Baidu game SDK (com.baidu.gamesdk / com.baidu.platformsdk, a vendor sign-in and
 * billing service that no registry serves): only what TKOnlineChannelBaidu,
 * TKOnlineChannelBaiduHudie and BaiduHDWelcomeActivity call.
 */
package com.baidu.platformsdk;

/** The order the game hands to pay; the stand-in reads none of it. */
public class PayOrderInfo {
    public void setCooperatorOrderSerial(String value) {
    }

    public void setProductName(String value) {
    }

    public void setTotalPriceCent(long value) {
    }

    public void setRatio(int value) {
    }

    public void setExtInfo(String value) {
    }

    public void setCpUid(String value) {
    }
}
