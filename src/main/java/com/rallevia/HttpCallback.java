package com.rallevia;

/**
 * Receives one outcome per request: the response body for HTTP 200, or an exception.
 */
public interface HttpCallback {
	void onError(Exception e);
	void onSuccess(String data);
}
