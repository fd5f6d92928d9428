/*
 * Stand-in for the Baidu game SDK (com.baidu.gamesdk / com.baidu.platformsdk, a vendor sign-in and
 * billing service that no registry serves): only what TKOnlineChannelBaidu,
 * TKOnlineChannelBaiduHudie and BaiduHDWelcomeActivity call.
 */
package com.baidu.platformsdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * Asks Android for the permissions not yet granted; the answer (relayed by the activity's
 * onRequestPermissionsResult) goes to the listener. When all are granted it answers later at once.
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 1024;
    private static PermissionListener pending;

    public static void requestRuntimePermissions(Activity activity, String[] permissions, final PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            StandIn.later(listener::granted);
            return;
        }
        pending = listener;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionListener listener = pending;
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        pending = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.granted();
        } else {
            listener.denied(denied);
        }
    }

    public interface PermissionListener {
        void granted();
        void denied(List<String> deniedList);
    }
}
