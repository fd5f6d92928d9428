/*
 * Stand-in for the Black Shark game center SDK (com.blackshark, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelHeiSha calls.
 */
package com.blackshark.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> list, int code);
    void onSharkSplashEnd();
}
