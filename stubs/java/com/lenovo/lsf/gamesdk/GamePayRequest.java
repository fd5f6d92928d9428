/*
 * Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannelLenovo calls.
 */
package com.lenovo.lsf.gamesdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GamePayRequest {
    final Map<String, Object> params = new LinkedHashMap<>();

    public void addParam(String key, Object value) {
        params.put(key, value);
    }
}
