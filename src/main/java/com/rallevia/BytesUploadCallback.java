package com.rallevia;

/**
 * Success means the body contains "send success". Anything else clears uploadUrl so the next
 * upload handshakes again.
 */
final class BytesUploadCallback implements HttpCallback {
	final UploadClient client;
	final SendCallback callback;

	BytesUploadCallback(UploadClient uploadClient, SendCallback sendCallback) {
		client = uploadClient;
		callback = sendCallback;
	}

	@Override
	public final void onError(Exception e) {
		Logger.error("Failed uploadBytes (error)" + e.toString());
		client.uploadUrl = "";
	}

	@Override
	public final void onSuccess(String data) {
		if (data == null) {
			Logger.error("Failed uploadBytes response is null");
			client.uploadUrl = "";

		} else if (data.contains("send success")) {
			// sendCallback is only ever called with true; failures are just logged.
			if (callback != null) {
				callback.uploadCallback(true);
			}
		} else {
			Logger.error("Failed uploadBytes(finish) response is " + data);
			client.uploadUrl = "";
		}

	}


}
