/*
 * Stand-in for UMeng's common SDK configuration class (outside code, not served by Maven Central):
 * only the members the project's UMengManager calls. It checks its arguments as the SDK would and
 * logs what it was given; nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String preInitKey;

    public static void preInit(Context context, String appkey, String channel) {
        if (context == null || TextUtils.isEmpty(appkey)) {
            throw new IllegalArgumentException("preInit: context and appkey are required");
        }
        preInitKey = appkey;
        Log.i(TAG, "preInit appkey:" + appkey + " channel:" + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (context == null || TextUtils.isEmpty(appkey)) {
            throw new IllegalArgumentException("init: context and appkey are required");
        }
        if (!appkey.equals(preInitKey)) {
            Log.w(TAG, "init without preInit of appkey:" + appkey);
        }
        Log.i(TAG, "init appkey:" + appkey + " channel:" + channel + " deviceType:" + deviceType);
    }
}
