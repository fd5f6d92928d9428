/*
 * Registers a router module that takes share requests as JSON notifications, moves them onto the
 * main thread and forwards them to TKShareManager. onNotify accepts only type 3 with a non-empty
 * CallbackKey and posts message 1. The handler stores that key in cbKey, then reads the platform
 * and message type and builds a webpage or image message. Results go back through JJRouterManager
 * under the request's CallbackKey: immediate errors through dealShareSyncRetCode, later outcomes
 * through a callback that captured the key when the request was made.
 */
package cn.jj.share.module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jj.router.IModuleCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.TKShareManager;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

import org.json.JSONException;
import org.json.JSONObject;

public class JJModuleShareFactory {
	//模块名称，模块调用标识
	public static final String TAG = "JJModuleShareFactory";
	
	//类属性变量--------------------------------------------------------------
	//应用上下文对象
	public Context mContext = null;
	//主线程运行hander对象
	public Handler mHandler = null;
	//返回的CallbackKey
	public String cbKey = "";

	/**
	 * @Description: 初始化成员变量及Handler回调,模块注册
	 * @param: @param context
	 */
	public JJModuleShareFactory(Context context) {
		mContext = context;
		// Field initializers run before the constructor body, so mHandCB and shareModCB are
		// already set here.
		mHandler = new Handler(mContext.getMainLooper(), mHandCB);
		// Registration comes after the handler is created, so a notification can be posted as soon
		// as it arrives.
		JJRouterManager.registerModule(TAG, shareModCB);
	}

	/**
	 * @Title: shareModCB
	 * @Description: module notify 回调
	 */
	public IModuleCallback shareModCB = new IModuleCallback() {
		@Override
		public boolean onNotify(int type, int id, String data) {
			// Other types, or data without a CallbackKey, return false so the router knows the
			// request was not taken.
			if (3 == type) {
				LogUtils.logI(TAG, "hold share notify");
				// The key is read here only to accept the request; cbKey is set on the main thread,
				// and each share keeps its own key for its result.
				String key = TextUtils.isEmpty(data) ? "" : JSONUtils.getString(data, "CallbackKey", "");
				if (!TextUtils.isEmpty(key)) {
					LogUtils.logI(TAG, "get share notify cbKey:" + key);
					Message stateMsg = mHandler.obtainMessage(1);
					stateMsg.obj = data;
					mHandler.sendMessage(stateMsg);
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * @Title: mHandCB
	 * @Description: handler回调
	 */
	public Handler.Callback mHandCB = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				String data = (String) msg.obj;
				// Only the main thread writes cbKey, and requests run there one at a time in the
				// order they arrived.
				if (parseCallbackKey(data)) {
					dealShareRequest(data);
				}
			}
			// True is returned for every message, including ones that are not share requests.
			return true;
		}
	};

	/**
	 * @Title: dealShareRequest
	 * @Description: 分享实现
	 * @param: @param data
	 * @return: void
	 */
	private void dealShareRequest(String data) {
		try {
			JSONObject jsonData = new JSONObject(data);
			

			// 分享平台
			int sharePlatType = jsonData.optInt("SharePlatType", 0);
			// A missing SharePlatType defaults to 0; values outside 0 to 8 are answered with 6.
			if (sharePlatType < 0 || sharePlatType > 8) {
				sendShareResult(6, "dealShareRequest SharePlatType not support");
				return;
			}

			// 分享信息类型
			int shareMsgType = jsonData.optInt("ShareMsgType", 0);
			//分享链接和图片分享一种  只能分享其中一个
			if (1 == shareMsgType) {
				String title = jsonData.optString("MsgTitle", "");
				String destr = jsonData.optString("MsgDestr", "");
				String link = jsonData.optString("MsgLinkUrl", "");
				String imageUrl = jsonData.optString("MsgImageUrl", "");

				shareWebPageMsg(sharePlatType, title, destr, link, imageUrl);
			} else if (2 == shareMsgType) {
				String imageUrl = jsonData.optString("MsgImageUrl", "");
				// An image share cannot go ahead without MsgImageUrl.
				if (TextUtils.isEmpty(imageUrl)) {
					sendShareResult(6, "dealShareRequest ImageURI is empty");
				} else {
					shareImageMsg(sharePlatType, imageUrl);
				}
			} else {
				// Any other type is refused, including a missing ShareMsgType, which defaults to
				// 0.
				sendShareResult(6, "dealShareRequest ShareMsgType not support");
			}

		} catch (JSONException e) {
			// Data that is not valid JSON is answered with 6 under the current cbKey.
			String errStr = "dealShareRequest result is not JsonObject";
			sendShareResult(6, errStr);
		}
	}
	//解析返回 CallbackKey
	private boolean parseCallbackKey(String result) {
		if (TextUtils.isEmpty(result)) {
			LogUtils.logI(TAG, "result is Empty");
			return false;
		}

		// Overwritten for each request; sendShareResult without a key uses whatever value is here
		// at call time.
		cbKey = JSONUtils.getString(result, "CallbackKey", "");
		if (TextUtils.isEmpty(cbKey)) {
			LogUtils.logI(TAG, "CallbackKey is Empty");
			return false;
		}
		return true;
	}

	//分享图片
	private void shareImageMsg(int platType, String imageUrl) {
		// 创建分享结构体对象
		final String key = cbKey;
		// The key is copied first so the late callback reports to this request even if a newer
		// request replaces cbKey.
		TKShareMessageObject messageObject = new TKShareImageObject();
		((TKShareImageObject) messageObject).image = imageUrl;
		// 执行分享
		int ret = TKShareManager.getInstance(mContext).shareToPlatform(platType, messageObject,
				new ITKShareCallback() {
					@Override
					public void onShareResult(int retCode) {
						sendShareResult(key, retCode, "share ImageMsg result code:" + retCode);
					}
				});
		// 获取分享返回码
		dealShareSyncRetCode(ret);
	}
	//网页分享
	private void shareWebPageMsg(int platType, String msgTitle, String msgDestr, String msgLinkUrl, String msgImageUrl) {
		final String key = cbKey;
		TKShareMessageObject shareMessage = new TKShareWebpageObject();
		((TKShareWebpageObject) shareMessage).title = msgTitle;
		((TKShareWebpageObject) shareMessage).descr = msgDestr;
		// An empty image URL leaves thumb null, so the platform manager's thumbnail checks are
		// skipped.
		if (!TextUtils.isEmpty(msgImageUrl)) {
			((TKShareWebpageObject) shareMessage).thumb = msgImageUrl;
		}
		((TKShareWebpageObject) shareMessage).webpageUrl = msgLinkUrl;
		int ret = TKShareManager.getInstance(mContext).shareToPlatform(platType, shareMessage, new ITKShareCallback() {
			@Override
			public void onShareResult(int retCode) {
				sendShareResult(key, retCode, "share WebPageMsg result code:" + retCode);
			}
		});
		// 获取分享返回码
		dealShareSyncRetCode(ret);
	}
	//处理分享返回吗
	private void dealShareSyncRetCode(int retCode) {
		// 获取分享结果
		if (retCode != 0) {
			LogUtils.logE(TAG, "share to Platform return " + retCode);
			// Maps sync codes to module codes: 5 becomes 6, 8 becomes 102, and any other non-zero
			// code, such as 1, becomes 101.
			int ecode = 101;
			switch (retCode) {
			case 5:
				ecode = 6;
				break;
			case 8:
				ecode = 102;
				break;
			}
			sendShareResult(ecode, "share sync return:" + retCode);
		} else {
			// Nothing is sent on 0; the result arrives later through the share callback.
			LogUtils.logI(TAG, "share to Platform return 0");
		}
	}

	//发送分享结果
	private void sendShareResult(int ecode, String errmsg) {
		sendShareResult(cbKey, ecode, errmsg);
	}

	//发送分享结果到指定CallbackKey
	private void sendShareResult(String key, int ecode, String errmsg) {
		// A zero code is not logged but is still sent to the router.
		if (ecode != 0) {
			LogUtils.logE(TAG, errmsg);
		}
		JJRouterManager.handleModulesNotifyCallback(key, ecode, errmsg);
	}

}
