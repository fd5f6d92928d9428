package com.rallevia;

import android.content.Context;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Process-wide upload state. An empty uploadUrl means the next file upload must first make a
 * handshake request to baseUrl.
 */
public class UploadClient {

	private static UploadClient instance;

	String baseUrl;
	String uploadUrl;
	String clientIp;
	long lastFetchTime;
	final Context context;

	private UploadClient(Context context, int serverLocation) {
		this.clientIp = "";
		this.lastFetchTime = 0;
		// serverLocation 1 selects the west endpoint; any other value selects the main one.
		this.baseUrl = serverLocation == 1 ? "https://uploads-west.example/v1/app/controller" : "https://uploads-main.example/v1/app/controller";
		this.uploadUrl = "";
		this.context = context;
	}

	public static synchronized UploadClient getInstance() {
		synchronized (UploadClient.class) {
			return instance;
		}
	}

	/**
	 * Only the first call creates the instance. Later calls ignore their context and serverLocation.
	 */
	public static synchronized UploadClient getOrCreateInstance(Context context, int serverLocation) {
		synchronized (UploadClient.class) {
			if (instance == null) {
				instance = new UploadClient(context, serverLocation);
			}
			return instance;
		}
	}

	final HttpCallback newCallback(SendCallback sendCallback) {
		return new BytesUploadCallback(this, sendCallback);
	}

	/**
	 * Returns "" when params is null or encoding fails. Keys are cast to String and used
	 * unencoded; values must be Strings. Order follows HashMap iteration. For example, {"a":"x y"}
	 * gives url?a=x+y.
	 */
	static String buildUrl(String url, HashMap params) {
		if (params != null) {
			try {
				StringBuilder stringBuilder = new StringBuilder();
				int index = 0;
				Iterator iterator = params.keySet().iterator();

				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					if (index > 0) {
						stringBuilder.append("&");
					}

					stringBuilder.append(String.format("%s=%s", key, URLEncoder.encode((String) params.get(key), "utf-8")));
					++index;
				}

				return String.format("%s?%s", url, stringBuilder);
			} catch (Exception e) {
				Logger.error("Post crash file Error" + e);
				return "";
			}
		} else {
			return "";
		}
	}

	public final void uploadJson(final byte[] bytes, SendCallback sendCallback, HashMap params) {
		if (bytes == null) {
			return;
		}
		try {
			Logger.debug("upload Json Asyn");
			JsonUploadCallback jsonCallback = new JsonUploadCallback(this, params, sendCallback, bytes);
			String url = buildUrl(baseUrl, params);
			HttpUtil.getAsync(context, url, jsonCallback);

		} catch (SecurityException ex1) {
			Logger.error("android.permission.INTERNET is required");
		} catch (Exception ex2) {
			Logger.error("HttpURLConnection error" + ex2);
		}
	}

	/**
	 * With a cached uploadUrl the body is posted directly. Otherwise the handshake GET runs, and
	 * FileUploadCallback posts the body in the same sync mode.
	 */
	public final void uploadFile(final byte[] bytes, SendCallback sendCallback, HashMap params, final boolean sync) {
		if (bytes == null) {
			return;
		}
		try {
			if (uploadUrl.length() > 0) {
				HttpCallback httpCallback = newCallback(sendCallback);
				if (sync) {
					HttpUtil.postForm(uploadUrl, httpCallback, bytes);
				} else {
					HttpUtil.postFormAsync(context, uploadUrl, httpCallback, bytes);
				}
			} else {
				FileUploadCallback fileCallback = new FileUploadCallback(this, params, sendCallback, sync, bytes);
				String url = buildUrl(baseUrl, params);

				if (sync) {
					HttpUtil.get(url, fileCallback);
				} else {
					HttpUtil.getAsync(context, url, fileCallback);
				}
			}
			return;
		} catch (SecurityException ex1) {
			Logger.error("android.permission.INTERNET is required");
		} catch (Exception ex2) {
			Logger.error("HttpURLConnection error" + ex2);
		}

		// Reached only after a caught exception; clearing forces a new handshake next time.
		this.uploadUrl = "";
	}

	public final String getClientIp() {
		return clientIp == null ? "" : clientIp;
	}

	public final String fetchClientIp() {
		long currentTime = System.currentTimeMillis();
		// Sends at most one request per 60000 ms. get blocks, so a fetch finishes before the
		// return; inside the window the cached value is returned.
		if (currentTime - lastFetchTime > 60 * 1000) {
			lastFetchTime = currentTime;
			String urlStr = this.baseUrl + "?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY";
			HttpUtil.get(urlStr, new ClientIpCallback(this));
		}
		return clientIp == null ? "" : clientIp;
	}

}
