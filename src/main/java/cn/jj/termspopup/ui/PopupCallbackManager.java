package cn.jj.termspopup.ui;

import android.util.Log;

import cn.jj.jjtermspopupsdk.ITermsPopupEventListener;

/**
 * 保存弹窗的结果回调, 弹窗按钮通过它把结果交给调用方
 */
public class PopupCallbackManager {
	private static final String TAG = "JJTermsPopupSDK.PopupCallbackManager";
	private static PopupCallbackManager instance;

	public ITermsPopupEventListener listener;

	public static synchronized PopupCallbackManager getInstance() {
		if (null == instance) {
			instance = new PopupCallbackManager();
		}
		return instance;
	}

	public void notifyResult(int code, String msg) {
		Log.i(TAG, "notifyResult code:" + code);
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}
}
