package cn.jj.analytics.utils;

import android.util.Log;

import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阻塞的HTTP请求, 在统计的工作线程中调用. 失败时返回null.
 */
public class HttpUtils {
	private static final String TAG = "JA.HttpUtils";

	public static String getHttp(String url) {
		Ref<byte[]> resp = new Ref<byte[]>();
		if (!HttpURLConnUtils.doGet(url, resp) || resp.get() == null) {
			Log.e(TAG, "get failed:" + url);
			return null;
		}
		return new String(resp.get(), StandardCharsets.UTF_8);
	}

	/**
	 * HttpURLConnection按地址的协议处理https, 与getHttp相同.
	 */
	public static String getHttps(String url) {
		return getHttp(url);
	}

	/**
	 * POST数据, 返回解析成JSON的响应; 请求失败或响应不是JSON时返回null.
	 *
	 * @param showLog true 记录响应内容
	 */
	public static JSONObject postJson(String url, String body, boolean showLog) {
		Ref<byte[]> resp = new Ref<byte[]>();
		if (!HttpURLConnUtils.doPost(url, body, resp) || resp.get() == null) {
			Log.e(TAG, "post failed:" + url);
			return null;
		}
		String text = new String(resp.get(), StandardCharsets.UTF_8);
		if (showLog) {
			Log.i(TAG, "post resp:" + text);
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			Log.e(TAG, "post resp is not json:" + text);
			return null;
		}
	}
}
