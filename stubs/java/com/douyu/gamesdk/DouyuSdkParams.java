/*
 * Stand-in for the Douyu game SDK (com.douyu.gamesdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelDouyu and DouyuWelcomeActivity call.
 */
package com.douyu.gamesdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class DouyuSdkParams {
    private final Map<String, String> values = new LinkedHashMap<>();

    public DouyuSdkParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
