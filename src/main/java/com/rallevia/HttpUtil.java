package com.rallevia;

import android.accounts.NetworkErrorException;
import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Blocking methods (get, postForm) call the callback on the caller's thread. The *Async methods
 * start a new thread per call and deliver results through a CallbackDispatcher.
 */
public final class HttpUtil {

	/**
	 * Runs on a worker thread and posts the outcome through the dispatcher. Only HTTP 200 counts
	 * as success; any other status becomes a NetworkErrorException.
	 */
	private static void doGet(Context context, HttpCallback callback, String urlStr) {

		CallbackDispatcher dispatcher = new CallbackDispatcher(context, callback);
		HttpURLConnection c = null;
		try {
			URL url = new URL(urlStr);
			c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setConnectTimeout(5000);
			c.setReadTimeout(8000);
			int code = c.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is2 = c.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is2, "utf-8"));
				String line = null;
				StringBuilder result = new StringBuilder();
				// readLine drops line terminators, so lines are joined with no separator. For
				// example, a body of "a\nb" arrives as "ab".
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
				reader.close();
				is2.close();
				dispatcher.sendResult(result.toString());

			} else {
				dispatcher.sendError(new NetworkErrorException("response err code:" + c.getResponseCode()));
			}

		} catch (MalformedURLException e1) {
			// With no callback, connection and URL errors are not posted.
			if (callback != null) dispatcher.sendError(e1);
		} catch (IOException e2) {
			if (callback != null) dispatcher.sendError(e2);
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}

	}

	public static void getAsync(final Context context, final String urlStr, final HttpCallback callable) {
		// Each call starts a new, unpooled thread. The callback runs later on the dispatcher's
		// looper, not here.
		new Thread(() -> doGet(context, callable, urlStr)).start();
	}

	public static void postJsonAsync(final Context context, final String urlStr, final HttpCallback callback, final byte[] postData) {
		new Thread(() -> doPostJson(context, callback, urlStr, postData)).start();
	}

	/**
	 * Blocks until the response is read or a timeout expires (5 s to connect, 8 s to read).
	 * callable must be non-null.
	 */
	public static void get(String urlStr, HttpCallback callable) {
		HttpURLConnection c = null;
		try {
			URL url = new URL(urlStr);
			c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setConnectTimeout(5000);
			c.setReadTimeout(8000);
			int code = c.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is2 = c.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is2, "utf-8"));
				String line = null;
				StringBuilder result = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
				reader.close();
				is2.close();
				callable.onSuccess(result.toString());

			} else {
				callable.onError(new NetworkErrorException("response err code:" + c.getResponseCode()));
			}

		} catch (MalformedURLException e1) {
			callable.onError(e1);
		} catch (IOException e2) {
			callable.onError(e2);
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}

	}

	/**
	 * Blocking form POST. postData must already be form-encoded; it is written unchanged.
	 */
	public static void postForm(String urlStr, HttpCallback callable, byte[] postData) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Copies the body in 1024-byte chunks. For example, 2500 bytes go out as 1024, 1024
			// and 452.
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			InputStream in = new ByteArrayInputStream(postData);
			int bytes = 0;
			byte[] bufferOut = new byte[1024];
			while ((bytes = in.read(bufferOut)) != -1) {
				out.write(bufferOut, 0, bytes);
			}
			in.close();
			out.flush();
			out.close();
			// The body must be fully written and closed before this call, which sends the request
			// and waits for the status.
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is2 = connection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is2, "utf-8"));
				String line = null;
				StringBuilder result = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
				reader.close();
				is2.close();
				callable.onSuccess(result.toString());

			} else {
				callable.onError(new NetworkErrorException("response err code:" + connection.getResponseCode()));
			}

		} catch (MalformedURLException e1) {
			if (callable != null) callable.onError(e1);
		} catch (IOException e2) {
			if (callable != null) callable.onError(e2);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

	}

	private static void doPostForm(Context context, HttpCallback callback, String urlStr, byte[] postData) {

		CallbackDispatcher dispatcher = new CallbackDispatcher(context, callback);
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			InputStream in = new ByteArrayInputStream(postData);
			int bytes = 0;
			byte[] bufferOut = new byte[1024];
			while ((bytes = in.read(bufferOut)) != -1) {
				out.write(bufferOut, 0, bytes);
			}
			in.close();
			out.flush();
			out.close();
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is2 = connection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is2, "utf-8"));
				String line = null;
				StringBuilder result = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
				reader.close();
				is2.close();
				dispatcher.sendResult(result.toString());

			} else {
				dispatcher.sendError(new NetworkErrorException("response err code:" + connection.getResponseCode()));
			}

		} catch (MalformedURLException e1) {
			if (callback != null) {
				dispatcher.sendError(e1);
			}
		} catch (IOException e2) {
			if (callback != null) dispatcher.sendError(e2);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

	}

	public static void postFormAsync(final Context context, final String urlStr, final HttpCallback callable, final byte[] postData) {
		new Thread(() -> doPostForm(context, callable, urlStr, postData)).start();
	}

	/**
	 * postData must be non-null, because its length is read for Content-Length before anything is
	 * sent. Non-200 statuses are logged and posted as errors.
	 */
	private static void doPostJson(Context context, HttpCallback callback, String urlStr, byte[] postData) {


		CallbackDispatcher dispatcher = new CallbackDispatcher(context, callback);
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("Content-Length", String.valueOf(postData.length));
			connection.setRequestProperty("contentType", "application/json");
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(8000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			// The whole body is written in one call; it must match the Content-Length set above.
			OutputStream out = connection.getOutputStream();
			out.write(postData);
			out.flush();
			out.close();
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is2 = connection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is2, "utf-8"));
				String line = null;
				StringBuilder result = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
				reader.close();
				is2.close();
				Logger.warn("postJsonAsyn  Response ok");
				dispatcher.sendResult(result.toString());


			} else {
				Logger.warn("postJsonAsyn  Response not 200 ");
				dispatcher.sendError(new NetworkErrorException("response err code:" + connection.getResponseCode()));
			}

		} catch (MalformedURLException e1) {
			if (callback != null) {
				Logger.warn("postJsonAsyn  MalformedURLException " + e1);
				dispatcher.sendError(e1);
			}
		} catch (IOException e2) {
			if (callback != null) {
				Logger.warn("postJsonAsyn  IOException " + e2);
				dispatcher.sendError(e2);
			}

		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

	}


}
