/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk;

import android.app.Application;

public class HLXManager {
    private static final HLXManager instance = new HLXManager();
    private Application application;

    public static HLXManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void onTerminate() {
        application = null;
    }
}
