package com.rallevia;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class FileUploadCallback implements HttpCallback {

	final UploadClient client;
	final HashMap params;
	final SendCallback callback;
	final boolean sync;
	final byte[] body;

	FileUploadCallback(UploadClient uploadClient, HashMap params, SendCallback sendCallback, boolean sync, byte[] body) {
		client = uploadClient;
		this.params = params;
		callback = sendCallback;
		this.sync = sync;
		this.body = body;
	}

	@Override
	public final void onError(Exception e) {
		Logger.error("Post crash file Error" + e.toString());
		client.uploadUrl = "";
	}

	/**
	 * Handles the handshake response. If bUpload is false, nothing is posted and callback is not
	 * called.
	 */
	@Override
	public final void onSuccess(String data) {


		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getBoolean("bUpload")) {
				if (jsonObject.has("clientIP")){
					this.client.clientIp = jsonObject.getString("clientIP");
					this.client.lastFetchTime = System.currentTimeMillis();

				}
				String uploadURL = jsonObject.getString("uploadURL");
				String sessionID = jsonObject.getString("sessionID");
				// This writes into the caller's params map, so the same map carries sessionid into
				// later calls.
				params.put("sessionid", sessionID);
				// Caches the upload URL so later uploadFile calls skip the handshake. A missing
				// uploadURL or sessionID throws and clears it instead.
				client.uploadUrl = UploadClient.buildUrl(uploadURL, params);
				String urlStr = client.uploadUrl;
				HttpCallback httpCallback = client.newCallback(callback);
				if (sync) {
					HttpUtil.postForm(urlStr, httpCallback, body);
				} else {
					HttpUtil.postFormAsync(client.context, urlStr, httpCallback, body);
				}

			}
		} catch (JSONException e) {
			Logger.error("error in parse json" + e);
			client.uploadUrl = "";
		} catch (Exception e1) {
			Logger.error("Post crash file Error" + e1);
			client.uploadUrl = "";
		}

	}

}
