/*
 * Downloads a page with a blocking HTTP GET and extracts a version string and an optional renewal
 * note from its head section. It puts them into the caller's map under "version" and "tip". It
 * returns true only when a version was found. VersionCheckTask calls it once per URL and reads the
 * context field for its preference writes. The static method does not use the instance passed to
 * it.
 */
package cn.jj.termspopup.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpVersionFetcher {
	public static HttpVersionFetcher instance;

	public HttpVersionFetcher(Context context) {
		this.context = context;
	}

	public static boolean fetchVersionInfo(HttpVersionFetcher instance, String urlString, Map<String, String> result) {
		String html = null;
		// An empty URL leaves html null, and the check below logs that as a failed request.
		if (TextUtils.isEmpty(urlString)) {
			html = null;
		} else {
			html = "";

			HttpURLConnection connection = null;
			try {
				URL url = new URL(urlString);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				// Five-second connect and read limits bound how long the calling thread blocks. A
				// timeout throws, is caught below, and leaves html as "".
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				int responseCode = connection.getResponseCode();
				if (HttpURLConnection.HTTP_OK == responseCode) {
					InputStream inputStream = connection.getInputStream();
					try {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];

						int len;
						while ((len = inputStream.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}

						// Bytes are decoded with the platform default charset.
						html = new String(out.toByteArray());
						out.close();
					} finally {
						inputStream.close();
					}
				} else {
					Log.e("JJTermsPopupSDK.SDKImpl", "GET request failed, url:" + urlString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

		}

		// Empty here covers several cases alike: no URL, a non-200 response, an exception, and an
		// empty body.
		if (TextUtils.isEmpty(html)) {
			Log.e("JJTermsPopupSDK.SDKImpl", "request html failed, url:" + urlString);
		} else {
			String startFlag = "<head>";
			String endFlag = "</head>";
			int startIndex = html.indexOf(startFlag);
			int endIndex = html.indexOf(endFlag);
			if (-1 != startIndex && -1 != endIndex) {
				String headStr = html.substring(startIndex + startFlag.length(), endIndex);
				String versionStartFlag = "<version>";
				String versionEndFlag = "<version>";
				int versionStartIndex = headStr.indexOf(versionStartFlag);
				int versionEndIndex = headStr.indexOf(versionEndFlag, versionStartIndex + versionStartFlag.length());
				if (-1 != versionStartIndex && -1 != versionEndIndex) {
					// The version is trimmed because VersionCheckTask parses it with
					// Integer.parseInt, which rejects surrounding whitespace.
					String version = headStr.substring(versionStartIndex + versionStartFlag.length(), versionEndIndex).trim();
					String tipStartFlag = "<version_renew_info>";
					String tipEndFlag = "<version_renew_info>";
					int tipStartIndex = headStr.indexOf(tipStartFlag);
					int tipEndIndex = headStr.indexOf(tipEndFlag, tipStartIndex + tipStartFlag.length());
					// The tip is optional. If its markers are absent, the method still succeeds,
					// with "" as the tip.
					String tip = "";
					if (-1 != tipStartIndex && -1 != tipEndIndex) {
						tip = headStr.substring(tipStartIndex + tipStartFlag.length(), tipEndIndex);
					}

					result.put("version",version);
					result.put("tip",tip);
					return true;
				} else {
					Log.e("JJTermsPopupSDK.SDKImpl", "parse version data error");
				}
			} else {
				Log.e("JJTermsPopupSDK.SDKImpl", "parse head data error");
			}
		}
		return false;
	}

	/**
	 * The Context that VersionCheckTask uses to reach SharedPreferences.
	 */
	public Context context;
}
