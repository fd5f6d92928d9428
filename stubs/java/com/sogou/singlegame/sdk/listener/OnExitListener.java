/*
 * Stand-in for the SoGou single-game SDK (com.sogou.singlegame.sdk, a vendor billing service that no
 * registry serves): only what TKOfflineChannelSoGou calls.
 */
package com.sogou.singlegame.sdk.listener;

import android.app.Activity;

public abstract class OnExitListener {
    public OnExitListener(Activity activity) {
    }

    public abstract void onCompleted();
}
