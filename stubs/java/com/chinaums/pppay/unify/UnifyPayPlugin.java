/*
 * Stand-in for com.chinaums.pppay.unify.UnifyPayPlugin of the ChinaUMS unified pay SDK (outside
 * code, not served). Only what the project calls: the WeChat app id the plugin pays with, which the
 * real plugin gets from its own pay request; nothing in this project starts one, so it is "".
 */
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public String getAppId() {
        return "";
    }
}
