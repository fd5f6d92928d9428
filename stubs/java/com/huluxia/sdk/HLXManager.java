/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk;

import android.app.Application;

import com.huluxia.sdk.framework.base.notification.EventNotifyCenter;
import com.huluxia.sdk.login.AccountMgr;

public class HLXManager {
    private static final HLXManager instance = new HLXManager();

    public static HLXManager getInstance() {
        return instance;
    }

    /** The SDK starts afresh: nobody signed in, no event handlers. */
    public void init(Application application) {
        AccountMgr.getInstance().reset();
        EventNotifyCenter.reset();
    }

    public void onTerminate() {
    }
}
