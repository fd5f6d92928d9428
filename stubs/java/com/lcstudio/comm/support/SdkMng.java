/*
 * Stand-in for the Gionee (JinLi) game SDK (com.gionee, com.lcstudio, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelJinLi calls.
 */
package com.lcstudio.comm.support;

import android.app.Activity;

public class SdkMng {
    /** The stand-in needs no run-time permission, so the SDK is set up at once. */
    public boolean needRequestPermission(Activity activity) {
        return false;
    }
}
