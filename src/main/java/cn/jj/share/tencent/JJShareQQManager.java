/*
 * Keeps the state for one QQ share and starts QQShareActivity to carry it out. share checks that
 * init ran and that QQ is installed. It then stores the message and the callback under a new
 * timestamp and passes that timestamp, the app id and the share type to the activity in the
 * intent. getShareMsgObj and notifyShareResult answer only for the current timestamp. A newer
 * share therefore replaces the message and callback of an older one, and calls with the old
 * timestamp are logged and ignored.
 */
package cn.jj.share.tencent;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareMessageObject;

import com.tencent.tauth.Tencent;

public class JJShareQQManager {

	public static final String TAG = "JJShareQQManager";

	public static JJShareQQManager instance;
	public boolean isInit = false;
	public TKShareMessageObject shareMsgObj = null;
	public ITKShareCallback shareCallback = null;
	
	public String appid = "";
	public Context ctx;
	/**
	 * Holds the System.currentTimeMillis value as a string. It is empty until the first share that
	 * reaches the launch step.
	 */
	public String shareTimeStamp = "";
	
	public static JJShareQQManager getInstance() {
		if (null == instance) {
			instance = new JJShareQQManager();
		}
		return instance;
	}
	
	/**
	 * timeStamp must not be null, since equals is called on it. A stale value returns null.
	 */
	public TKShareMessageObject getShareMsgObj(String timeStamp) {
		if (timeStamp.equals(this.shareTimeStamp)) {
			return this.shareMsgObj;
		}
		else {
			Log.e(TAG, "getShareMsgObj---timeStamp is error!");
			return null;
		}
	}
	
	public void notifyShareResult(String timeStamp, int resultCode) {
		if (!timeStamp.equals(this.shareTimeStamp)) {
			Log.e(TAG, "notifyShareResult---timeStamp is error!");
			return;
		}
		if (null == this.shareCallback) {
			Log.e(TAG, "notifyShareResult---shareCallback is null!");
			return;
		}
		
		int errCode;
		// Maps QQ results to callback codes: 0 to 0, 1 to 2, 3 to 5, 4 to 6. Anything else,
		// including 2, becomes 4.
		switch (resultCode) {
		case 0:
			errCode = 0;
			break;
		case 1:
			errCode = 2;
			break;
		case 3:
			errCode = 5;
			break;
		case 4:
			errCode = 6;
			break;
		default:
			errCode = 4;
			break;
		}
		this.shareCallback.onShareResult(errCode);
	}
	
	/**
	 * Returns 1 if not initialised or if Tencent.createInstance gives null, 5 for a null argument,
	 * 8 if QQ is missing, and 0 once the activity is started. The outcome of the share arrives
	 * later through notifyShareResult.
	 */
	public int share(int shareType, TKShareMessageObject msgObject, ITKShareCallback callback) {
		int errCode;
		if (!isInit) {
			LogUtils.logE(TAG, "share --- it is not init!");
			return 1;
		}
		if (msgObject == null || callback == null) {
			LogUtils.logE(TAG, "share --- msgObject || callback is null!");
			return 5;
		}
		
		errCode = 0;
		if (Tencent.isPermissionNotGranted()) {
			Tencent.setIsPermissionGranted(true, Build.MODEL);
		}
		// The FileProvider authority is the app's package name plus ".fileprovider".
		Tencent tencent = Tencent.createInstance(this.appid, this.ctx.getApplicationContext(), this.ctx.getPackageName()+ ".fileprovider");
		if (null == tencent) {
			LogUtils.logE(TAG, "share --- Tencent init failed!");
			return 1;
		}
		if (!tencent.isQQInstalled(this.ctx.getApplicationContext())) {
			LogUtils.logE(TAG, "share --- QQ is not install!");
			errCode = 8;
		}
		else {
			LogUtils.logI(TAG, "share --shareType:" + shareType + "--- msgObject \n" + msgObject.toString());
			this.shareMsgObj = msgObject;
			this.shareCallback = callback;
			this.shareTimeStamp = String.valueOf(System.currentTimeMillis());
			
			Intent it = new Intent(this.ctx, QQShareActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("timeStamp", this.shareTimeStamp);
			it.putExtra("appid", this.appid);
			it.putExtra("shareType", shareType);
			this.ctx.startActivity(it);
		}
		
		return errCode;
	}

	/**
	 * The first successful call wins, and the context is stored as passed. share takes the
	 * application context from it only when it calls Tencent.
	 */
	public boolean init(Context context, String appID) {
		if (isInit) {
			return true;
		}
		
		if (null == context || StringUtils.isEmptyString(appID)) {
			return false;
		}
		
		this.ctx = context;
		this.appid = appID;
		
		isInit = true;
		
		return true;
	}

}
