/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk.login.ui.floatview;

import android.app.Activity;

/** The SDK's floating ball over the game: nothing is drawn by the stand-in. */
public class HlxFloatManager {
    public HlxFloatManager(Activity activity) {
    }

    public void create() {
    }

    public void destory() {
    }
}
