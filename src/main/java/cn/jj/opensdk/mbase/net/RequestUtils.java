/*
 * Wraps one shared Volley RequestQueue to send string, JSON object, JSON array and bitmap
 * requests, and to load images into views. initVolley must run first: every other method uses
 * requestQueue, and every callback is posted through uiHander, and both stay null until then. Each
 * request method first cancels queued requests that carry the same tag, so only the newest request
 * for a tag still delivers. Responses and errors are re-posted to the main-looper handler and then
 * handed to the caller's VolleyCallback.
 */
package cn.jj.opensdk.mbase.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import cn.jj.opensdk.mbase.utils.BaseJSONUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestUtils {
	public static String TAG = "TK_RequestUtils";
	public static RequestQueue requestQueue;	//任务队列
	public static Handler uiHander;

	//初始化volley
	public static void initVolley(Context context) {
		// newRequestQueue builds and starts the queue; calling initVolley again replaces it, and
		// later cancelAll calls no longer reach requests left on the old queue.
		requestQueue = Volley.newRequestQueue(context);
		// Bound to the context's main looper, so every VolleyCallback method runs on the UI
		// thread.
		uiHander = new Handler(context.getMainLooper());
	}
	
	/**
	 * Always POSTs jsonArray as the body to urlPath; volleyCallback gets the parsed array or the
	 * VolleyError.
	 */
	public static void requestForJsonArray(String urlPath, String tag, JSONArray jsonArray, final VolleyCallback<JSONArray> volleyCallback) {
		//取消原有请求，放入UI不匹配的请求
		requestQueue.cancelAll(tag);
		Request<JSONArray> mJsonObjRequest = new JsonArrayRequest(Request.Method.POST, urlPath, jsonArray,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(final JSONArray response) {
						// post queues the callback on the main looper, so it runs after this
						// listener returns rather than inside it.
						uiHander.post(new Runnable() {
							@Override
							public void run() {
								volleyCallback.onSuccess(response);
							}
						});
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						uiHander.post(new Runnable() {
							@Override
							public void run() {
								volleyCallback.onFailed(error);
							}
						});
					}
				});
		// A later call with the same tag cancels this request through cancelAll.
		mJsonObjRequest.setTag(tag);
		requestQueue.add(mJsonObjRequest);
	}

	/**
	 *
	 * @param urlPath  请求路径
	 * @param tag
	 * @param volleyCallback 回调函数
	 */
	public static void requestForString(String urlPath, String tag, final VolleyCallback<String> volleyCallback){
		//取消原有请求，放入UI不匹配的请求
		requestQueue.cancelAll(tag);
		// This constructor takes no method argument and issues a GET; the callback receives the
		// raw response body.
		Request<String> stringRequest=new StringRequest(urlPath, new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				uiHander.post(new Runnable() {
					@Override
					public void run() {
						volleyCallback.onSuccess(response);
					}
				});


			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				uiHander.post(new Runnable() {
					@Override
					public void run() {
						volleyCallback.onFailed(error);
					}
				});
			}
		});
		stringRequest.setTag(tag);
		requestQueue.add(stringRequest);
	}
	
	/**
	 * The check is case-sensitive: only exactly "get" gives GET, and any other value, such as
	 * "GET" or "post", gives POST. A null methodType throws NullPointerException.
	 */
	public static void requestForJsonObj(String urlPath, String tag, final JSONObject jsonObject, String methodType, final VolleyCallback<JSONObject> volleyCallback) {
		int method = Request.Method.GET;
		String url = urlPath;
		if (!methodType.equals("get")) { //post
			method = Request.Method.POST;
		}
		else{	//get 拼接参数到url
			// For GET the parameters are built into the URL by
			// BaseJSONUtils.creatGetRequestParams, yet the same jsonObject is still passed as the
			// body below.
			url += BaseJSONUtils.creatGetRequestParams(jsonObject);
		}
		Log.i(TAG, "url:"+url);
		//取消原有请求，放入UI不匹配的请求
		requestQueue.cancelAll(tag);
		Request<JSONObject> mJsonObjRequest = new JsonObjectRequest(method, url, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						uiHander.post(new Runnable() {
							@Override
							public void run() {
								volleyCallback.onSuccess(response);
							}
						});
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						uiHander.post(new Runnable() {
							@Override
							public void run() {
								volleyCallback.onFailed(error);
							}
						});
					}
				});
		mJsonObjRequest.setTag(tag);
		requestQueue.add(mJsonObjRequest);
	}
	
	//参数是map形式的json对象
	public static void requestForJsonObj(String urlPath, String tag, final Map<String, Object> keyAndValues, String methodType, final VolleyCallback<JSONObject> volleyCallback) {
		// Converts the map with BaseJSONUtils.createJSON and delegates, so the GET/POST rules of
		// the JSONObject overload apply unchanged.
		requestForJsonObj(urlPath, tag, BaseJSONUtils.createJSON(keyAndValues), methodType, volleyCallback);
	}
	
	public static void requestImageLoader(ImageView imageView, String url, int errorImageId, int defaultImageId){
		// Each call builds its own ImageLoader with a new BitmapCache; the network requests still
		// go through the shared requestQueue.
		ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		// The listener shows defaultImageId while loading and errorImageId on failure; note this
		// argument order is the reverse of this method's parameters.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
				defaultImageId, errorImageId);
		imageLoader.get(url, listener);
	}
	
	/**
	 * The parameter named NetworkImageView shadows the class name, so the calls below act on the
	 * passed view instance.
	 */
	public static void requestNetworkImageView(NetworkImageView NetworkImageView, String url, int errorImageId, int defaultImageId){
		ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		NetworkImageView.setDefaultImageResId(defaultImageId);
		NetworkImageView.setErrorImageResId(errorImageId);
		// setImageUrl starts the load through imageLoader, showing the default and error images
		// set just above.
		NetworkImageView.setImageUrl(url, imageLoader);
	}

	public static void requestImage(String urlPath, String tag, final VolleyCallback<Bitmap> volleyCallback) {
		//取消原有请求，放入UI不匹配的请求
		requestQueue.cancelAll(tag);
		Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>(){
			@Override
			public void onResponse(final Bitmap response) {
				uiHander.post(new Runnable() {
					@Override
					public void run() {
						volleyCallback.onSuccess(response);
					}
				});
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				uiHander.post(new Runnable() {
					@Override
					public void run() {
						volleyCallback.onFailed(error);
					}
				});
			}
		};

		// A max width and height of 0 keep the decoded size unscaled; RGB_565 stores no alpha
		// channel, so transparency is dropped.
		Request<Bitmap> imageRequest=new ImageRequest(urlPath,listener,0,0,ImageView.ScaleType.FIT_CENTER, Bitmap.Config.RGB_565, errorListener);
		imageRequest.setTag(tag);
		// Caching is off, so every call fetches the image from the network.
		imageRequest.setShouldCache(false);
		requestQueue.add(imageRequest);
	}

	
}
