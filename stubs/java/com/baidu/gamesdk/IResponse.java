/*
 * Stand-in for the Baidu game SDK (com.baidu.gamesdk / com.baidu.platformsdk, a vendor sign-in and
 * billing service that no registry serves): only what TKOnlineChannelBaidu,
 * TKOnlineChannelBaiduHudie and BaiduHDWelcomeActivity call.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
