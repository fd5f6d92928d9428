package com.rallevia;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each uploadJson call makes its own handshake, because the resulting upload URL is not stored on
 * the client.
 */
final class JsonUploadCallback implements HttpCallback {

    final UploadClient client;

    final HashMap params;

    final SendCallback callback;

    final byte[] body;

    JsonUploadCallback(UploadClient uploadClient, HashMap params, SendCallback sendCallback, byte[] body) {
        client = uploadClient;
        this.params = params;
        callback = sendCallback;
        this.body = body;
    }

    @Override
    public final void onError(Exception e) {
        // Errors are only logged; uploadUrl is left as it was.
        Logger.error("Post json Error" + e.toString());
    }

    @Override
    public final void onSuccess(String data) {


        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("bUpload")) {
                if ( jsonObject.has("clientIP")){
                    this.client.clientIp = jsonObject.getString("clientIP");
                    this.client.lastFetchTime = System.currentTimeMillis();
                }
                String uploadURL = jsonObject.getString("uploadURL");
                String sessionID = jsonObject.getString("sessionID");
                // This mutates the caller's params map.
                params.put("sessionid", sessionID);
                String uploadUrl = UploadClient.buildUrl(uploadURL, params);
                JsonUploadResponseCallback jsonUploadResponseCallback = new JsonUploadResponseCallback(this);
                // Always posts asynchronously with no Content-Type override. The response is
                // judged by JsonUploadResponseCallback.
                HttpUtil.postJsonAsync(client.context, uploadUrl, jsonUploadResponseCallback, this.body);
            }
        } catch (JSONException e) {
            Logger.error("error in parse json" + e);
        } catch (Exception e1) {
            Logger.error("Post json Error" + e1);
        }

    }

}
