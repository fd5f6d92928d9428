package com.rallevia;

import java.util.HashMap;

/**
 * Sends one packed crash through the UploadClient, with the same query parameters the heartbeat
 * uses.
 */
public final class CrashSender {
    public static void send(SendCallback callback, byte[] data, boolean sync) {
        HashMap params = new HashMap(5);
        params.put("appid", "YOUR_APP_ID");
        params.put("appkey", "YOUR_APP_KEY");
        UploadClient.getInstance().uploadFile(data, callback, params, sync);
    }
}
