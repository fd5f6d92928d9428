/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/** The app's AGConnect config: what the game's LazyInputStream (agconnect-services.json) gives. */
public class AGConnectServicesConfig {
    private static AGConnectServicesConfig instance;
    private final Context context;
    private JSONObject config = new JSONObject();

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static synchronized AGConnectServicesConfig fromContext(Context context) {
        if (instance == null) {
            instance = new AGConnectServicesConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void overlayWith(LazyInputStream input) {
        try (InputStream in = input.get(context)) {
            if (in != null) {
                config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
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
