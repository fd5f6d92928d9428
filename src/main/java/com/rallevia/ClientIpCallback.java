package com.rallevia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the thread that called fetchClientIp. clientIp is left unchanged when bUpload is false
 * or clientIP is absent.
 */
final class ClientIpCallback implements HttpCallback {
	final UploadClient client;

	ClientIpCallback(UploadClient uploadClient) {
		this.client = uploadClient;
	}

	@Override
	public final void onError(Exception e) {
		Logger.error("get url Error" + e.toString());
		this.client.clientIp = "";
	}

	@Override
	public final void onSuccess(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getBoolean("bUpload") && jsonObject.has("clientIP")){
				this.client.clientIp = jsonObject.getString("clientIP");
			}
		} catch (JSONException e) {
			Logger.error("error in parse json" + e);
			// Any failure clears clientIp.
			this.client.clientIp = "";
		} catch(Exception e){
			Logger.error("get url Error" + e);
			this.client.clientIp = "";
		}
	}

}
