/*
 * Callback that RequestUtils invokes on the main thread with either a result or a VolleyError.
 */
package cn.jj.opensdk.mbase.net;

import com.android.volley.VolleyError;

public abstract class VolleyCallback<T> {
	public abstract void onSuccess(T t);
	public abstract void onFailed(VolleyError err);
}
