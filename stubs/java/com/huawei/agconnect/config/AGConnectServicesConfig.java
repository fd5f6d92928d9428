/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/** The app's AGConnect config (one per process): what the game's LazyInputStream gives. */
public class AGConnectServicesConfig {
    private static JSONObject config = new JSONObject();
    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    public void overlayWith(LazyInputStream input) {
        try (InputStream in = input.get(context)) {
            config = in == null ? new JSONObject() : new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            config = new JSONObject();
        }
    }

    /** A value of the config by path, e.g. "client/app_id"; null when absent. */
    public String getString(String path) {
        JSONObject node = config;
        String[] keys = path.split("/");
        for (int i = 0; node != null && i < keys.length - 1; i++) {
            node = node.optJSONObject(keys[i]);
        }
        return node == null ? null : node.optString(keys[keys.length - 1], null);
    }
}
