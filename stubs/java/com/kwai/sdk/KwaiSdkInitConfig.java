/*
 * Stand-in for the Kwai game SDK (com.kwai.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelKuaiShou calls.
 */
package com.kwai.sdk;

import android.app.Application;

import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.init.KwaiInitListener;

public class KwaiSdkInitConfig {
    Application application;
    KwaiAppInfo appInfo;
    KwaiInitListener initListener;

    public KwaiSdkInitConfig setApplication(Application value) {
        application = value;
        return this;
    }

    public KwaiSdkInitConfig setAppInfo(KwaiAppInfo value) {
        appInfo = value;
        return this;
    }

    public KwaiSdkInitConfig setInitListener(KwaiInitListener value) {
        initListener = value;
        return this;
    }
}
