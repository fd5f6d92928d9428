/*
 * Stand-in for com.tencent.tauth.Tencent of the QQ Connect SDK (outside code, not served). A plain
 * working stand-in: QQ counts as installed when com.tencent.mobileqq has a launcher activity; a share
 * is checked against the Bundle keys of its req_type and answered later on the main looper through
 * the listener it was given (onComplete with the request echoed, or onError naming the missing key).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import standin.StandIn;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static boolean permissionGranted = false;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static boolean isPermissionNotGranted() {
        return !permissionGranted;
    }

    public static void setIsPermissionGranted(boolean granted, String model) {
        permissionGranted = granted;
    }

    /** null when the app id or the file provider authority is missing. */
    public static Tencent createInstance(String appId, Context context, String authority) {
        if (TextUtils.isEmpty(appId) || context == null || TextUtils.isEmpty(authority)) {
            return null;
        }
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE) != null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type", 1);
        String missing = type == 5 ? need(params, "imageLocalUrl") : need(params, "targetUrl", "title");
        answer(type, params, missing, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        String missing = null;
        if (params.getInt("req_type", 0) != 3) {
            missing = "req_type";
        } else if (TextUtils.isEmpty(params.getString("summary")) && (images == null || images.isEmpty())) {
            missing = "summary";
        }
        answer(3, params, missing, listener);
    }

    /** The stand-in answers through the listener itself, so no result comes back here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static String need(Bundle params, String... keys) {
        for (String key : keys) {
            if (TextUtils.isEmpty(params.getString(key))) {
                return key;
            }
        }
        return null;
    }

    private void answer(final int type, final Bundle params, final String missing, final IUiListener listener) {
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                if (missing != null) {
                    listener.onError(new UiError(-6, "param error", missing + " is empty"));
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0).put("appid", appId).put("req_type", type);
                    for (String key : params.keySet()) {
                        response.put(key, String.valueOf(params.get(key)));
                    }
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, "json error", e.getMessage()));
                    return;
                }
                listener.onComplete(response);
            }
        });
    }
}
