/*
 * Stand-in for the Meizu game center SDK (com.meizu.gamesdk, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannelMeizu calls.
 */
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
    void onPayResult(int code, Bundle info, String msg);
}
