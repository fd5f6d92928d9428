package com.rallevia;

/**
 * Uses the same "send success" test as BytesUploadCallback, but failures are only logged.
 * uploadUrl is never cleared and callback never receives false.
 */
final class JsonUploadResponseCallback implements HttpCallback {
	final JsonUploadCallback owner;

	JsonUploadResponseCallback(JsonUploadCallback jsonUploadCallback) {
		owner = jsonUploadCallback;
	}

	@Override
	public final void onError(Exception e) {
		Logger.error("Mis uploadJsonAsyn error " + e.toString());
	}

	@Override
	public final void onSuccess(String data) {
		if (data == null) {
			Logger.error("Failed Mis uploadJsonAsyn response is null");
		} else if (data.contains("send success")) {
			Logger.debug("Send json response is " + data);
			if (owner.callback != null) {
				owner.callback.uploadCallback(true);
			}
		} else {
			Logger.debug("Failed Mis uploadJsonAsyn response is " + data);
		}
	}

}
