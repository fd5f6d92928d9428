/*
 * Sends text, image and webpage messages to WeChat through JJWXExtManager. WeChat response codes,
 * plus two local codes, are turned into the callback's codes. share checks init, its arguments,
 * that WeChat is installed, and checkTKShareMessageObject. After that the request goes one of two
 * ways. It can be built at once by generateWXReq. For a webpage whose thumb is a URL, the thumb is
 * downloaded on a new thread and shareWithDownImage sends the request. Share type 1 goes to a chat
 * session and any other value to the timeline. Every reported result goes through
 * dealWXShareResult.
 */
package cn.jj.share.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.ShareUtils;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.share.shareobject.TKShareWebpageObject;
import cn.jj.weixinext.IWXExtCallback;
import cn.jj.weixinext.JJWXExtManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

public class JJShareWXManager {
	public static final String TAG = "JJShareWXManager";
	
	/** 微信package name */
	public static final String PackageName_WeiXin = "com.tencent.mm";
	
	public static JJShareWXManager instance;
	public boolean isInit = false;
	public Context ctx;
	/**
	 * Set by each share call. The direct path reads it when WeChat's reply arrives, not when the
	 * share starts. The download path keeps its own copy.
	 */
	public ITKShareCallback shareCallback = null;
	
	public static JJShareWXManager getInstance() {
		if (null == instance) {
			instance = new JJShareWXManager();
		}
		return instance;
	}

	/**
	 * A webpage needs a URL, a title and a thumb that is either a Bitmap or a String. A String
	 * thumb that is not a URL must be an existing file, and a URL thumb is only checked when it is
	 * downloaded. Text must pass the SDK's WXTextObject.checkArgs. Every other type returns false,
	 * including the multi-image object.
	 */
	private boolean checkTKShareMessageObject(TKShareMessageObject msgObj) {
		boolean ret = true;
		
		if (msgObj instanceof TKShareWebpageObject) {
			TKShareWebpageObject webpageObj = (TKShareWebpageObject)msgObj;
			if (StringUtils.isEmptyString(webpageObj.webpageUrl) 
				|| StringUtils.isEmptyString(webpageObj.title)) {
				LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareWebpageObject webpageUrl or title is empty!");
				ret = false;
			}
			else if (!(webpageObj.thumb instanceof Bitmap) && !(webpageObj.thumb instanceof String)) {
				LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareWebpageObject thumb is illegal!");
				ret = false;
			}
			else if (webpageObj.thumb instanceof String) {
				String thumbPath = String.valueOf(webpageObj.thumb);
				if (!ShareUtils.isUrl(thumbPath)) {
					if (!ShareUtils.isFileExist(ctx, thumbPath)) {
						LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareWebpageObject thumb file is not exist!");
						ret = false;
					}
				}
			}
		}
		else if (msgObj instanceof TKShareImageObject) {
			TKShareImageObject imageObj = (TKShareImageObject)msgObj;
			if (StringUtils.isEmptyString(imageObj.image)) {
				LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareImageObject image is null!");
				ret = false;
			}
			else if (!ShareUtils.isFileExist(ctx, imageObj.image)){
				LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareImageObject image file is not exist!");
				ret = false;
			}
		}
		else if (msgObj instanceof TKShareTextObject) {
			TKShareTextObject textObj = (TKShareTextObject)msgObj;
			if (StringUtils.isEmptyString(textObj.text)) {
				LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareTextObject text is null!");
				ret = false;
			}
			else {
				WXTextObject wxTextObject = new WXTextObject(textObj.text);
				if (!wxTextObject.checkArgs()) {
					LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareTextObject text is too long!");
					ret = false;
				}
			}
		}
		else {
			LogUtils.logE(TAG, "checkTKShareMessageObject --- msgObj is not support!");
			ret = false;
		}
		
		return ret;
	}
	
	private void dealWXShareResult(int code, String errStr) {
		dealWXShareResult(this.shareCallback, code, errStr);
	}

	private void dealWXShareResult(ITKShareCallback callback, int code, String errStr) {
		if (callback == null) {
			LogUtils.logE(TAG, "dealWXShareResult --- shareCallback is null!");
			return;
		}

		int errorCode;
		// Maps codes as follows: OK to 0, user cancel to 2, unsupported to 3, send failed to 4,
		// local download failure 10011 to 5, local parameter error 10012 to 6. Any other code
		// becomes 1 and is logged.
		switch (code) {
		case BaseResp.ErrCode.ERR_OK:
			errorCode = 0;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			errorCode = 2;
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			errorCode = 3;
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			errorCode = 4;
			break;
		case 10011:
			errorCode = 5;
			break;
		case 10012:
			errorCode = 6;
			break;
		default:
			errorCode = 1;
			LogUtils.logE(TAG, "dealWXShareResult --- code:"+ code + ", errStr:" + errStr);
			break;
		}

		if (errorCode != 0) {
			LogUtils.logE(TAG, "dealWXShareResult share failed-- code:" + code + ", errStr:" + ((errStr == null) ? "" : errStr));
		}
		
		callback.onShareResult(errorCode);
	}
	
	/**
	 * Runs on the download thread and handles only webpage messages. If the bytes could not be
	 * decoded the bitmap is null, and the page is still sent, just without a thumbnail.
	 */
	private void shareWithDownImage(int shareType, Bitmap imageBitmap, TKShareMessageObject msgObj, final ITKShareCallback callback) {
		if (msgObj == null) {
			LogUtils.logE(TAG, "shareWithDownImage --- msgObj is empty!");
			notifyParamError(callback, "msgObj is empty");
			return;
		}
		
		if (msgObj instanceof TKShareWebpageObject) {
			TKShareWebpageObject webpageObj = (TKShareWebpageObject)msgObj;

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webpageObj.webpageUrl;

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = webpage;
			msg.title = webpageObj.title;
			msg.description = webpageObj.descr;
			
			if (imageBitmap != null) {
				msg.setThumbImage(imageBitmap);
			}
			else {
				LogUtils.logE(TAG, "shareWithDownImage --- imageBitmap is null!");
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = msg;
			req.transaction = "webpage" + System.currentTimeMillis();
			
			req.scene = (1 == shareType) ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;

			int ret = JJWXExtManager.getInstance().shareToWX(req, new IWXExtCallback() {
				@Override
				public void onWeiXinResult(int resultCode, String errStr) {
					dealWXShareResult(callback, resultCode, errStr);
				}
			});
			// This runs on a background thread, so share has already returned and can't report the
			// failure. It goes to the callback as ERR_SENT_FAILED, which becomes 4.
			if (ret != 0) {
				LogUtils.logE(TAG, "shareWithDownImage --- shareToWX return 1!");
				this.dealWXShareResult(callback, BaseResp.ErrCode.ERR_SENT_FAILED, "shareToWX return 1");
			}
		}
		else {
			LogUtils.logE(TAG, "shareWithDownImage --- shareObject is not Support!");
			notifyParamError(callback, "shareObject is not Support");
		}
	}

	
	private List<String> weiXinPackageNames() {
		List<String> packageNameList = new ArrayList<String>();
		packageNameList.add(PackageName_WeiXin);
		return packageNameList;
	}

	/**
	 * Returns 1 if not initialised or if shareToWX fails, 5 for a null argument or an invalid
	 * message, 8 if WeChat is not installed, and 0 otherwise. With a URL thumb, 0 is returned
	 * before the download finishes. Download and send failures then reach only the callback.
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
		if (!PackageUtils.isPackageInstalled(ctx, PackageName_WeiXin)) {
			LogUtils.logE(TAG, "share --- wx is not install!");
			errCode = 8;
		}
		else {
			LogUtils.logI(TAG, "share --shareType:" + shareType + "--- msgObject \n" + msgObject.toString());

			// Stored before validation, so a rejected message still replaces the callback an
			// earlier direct share will use.
			this.shareCallback = callback;
			if (!this.checkTKShareMessageObject(msgObject)) {
				errCode = 5;
			}
			else {
				// Gives an empty string unless the message is a webpage whose thumb is a String
				// that ShareUtils.isUrl accepts.
				String imageURL = isImageURL(msgObject);
				if (!StringUtils.isEmptyString(imageURL)) {
					shareWithImageUrl(shareType, imageURL, msgObject);
				} 
				else {
					SendMessageToWX.Req req = generateWXReq(msgObject);
					if (req == null) {
						LogUtils.logE(TAG, "share --- msgObject is error!");
						errCode = 5;
					}
					else {
						req.scene = (1 == shareType) ? SendMessageToWX.Req.WXSceneSession
								: SendMessageToWX.Req.WXSceneTimeline;
						if (JJWXExtManager.getInstance().shareToWX(req, new IWXExtCallback() {
							@Override
							public void onWeiXinResult(int resultCode, String errStr) {
								dealWXShareResult(resultCode, errStr);
							}
						}) != 0) {
							LogUtils.logE(TAG, "share --- shareToWX return 1!");
							errCode = 1;
						}
					}
				}
			}
		}
		
		return errCode;
	}
	
	private String isImageURL(TKShareMessageObject msgObj) {
		String imageURL = "";
		
		if (null != msgObj && msgObj instanceof TKShareWebpageObject) {
			TKShareWebpageObject webpagObj = (TKShareWebpageObject) msgObj;
			if (null != webpagObj.thumb && webpagObj.thumb instanceof String) {
				String thumb = String.valueOf(webpagObj.thumb);
				if (ShareUtils.isUrl(thumb)) {
					imageURL = thumb;
				}
			}
		}
		
		return imageURL;
	}
	
	/**
	 * Returns false without setting isInit when the context is null, the id is empty or
	 * JJWXExtManager fails to initialise, so a later call can try again.
	 */
	public boolean init(Context context, String appID) {
		if (isInit) {
			return true;
		}
		
		if (null == context || StringUtils.isEmptyString(appID)) {
			return false;
		}
		
		if (!JJWXExtManager.getInstance().init(context, appID)) {
			return false;
		}
		
		this.ctx = context;
		
		isInit = true;
		
		return true;
	}

	private SendMessageToWX.Req generateWXReq(TKShareMessageObject msgObj) {
		SendMessageToWX.Req req = null;

		if (null == msgObj) {
			LogUtils.logE(TAG, "generateWXReq --- msgObj is empty!");
			return req;
		}

		WXMediaMessage msg = new WXMediaMessage();
		String transaction;
		if (msgObj instanceof TKShareWebpageObject) {
			TKShareWebpageObject webpageObj = (TKShareWebpageObject)msgObj;

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webpageObj.webpageUrl;

			msg.mediaObject = webpage;
			msg.title = webpageObj.title;
			msg.description = webpageObj.descr;
			
			if (null != webpageObj.thumb) {
				if (webpageObj.thumb instanceof Bitmap) {
					msg.setThumbImage((Bitmap)(webpageObj.thumb));
				}
				else if (webpageObj.thumb instanceof String) {
					String picPath = String.valueOf(webpageObj.thumb);					
					// A local thumb that can't be read makes the whole request null, and share
					// then returns 5.
					Bitmap tmap = ShareUtils.genBitmapFromUri(ctx, picPath);
					if (null == tmap) {
						LogUtils.logE(TAG, "TKShareWebpageObject read thumb file failed, " + picPath);
						return null;
					}
					msg.setThumbImage(tmap);
				}
			}
			
			transaction = "webpage" + System.currentTimeMillis();
		}
		else if (msgObj instanceof TKShareImageObject) {
			TKShareImageObject imageObj = (TKShareImageObject)msgObj;
			if (imageObj.image == null || imageObj.image.length() == 0) {
				LogUtils.logE(TAG, "generateWXReq --- TKShareImageObject image is null!");
				return null;
			}
			
			WXImageObject imgObj = new WXImageObject();			
			// The path comes from ShareUtils.genShareFileUri with WeChat's package name in the
			// list, where the system share passes null.
			imgObj.imagePath =  ShareUtils.genShareFileUri(ctx, imageObj.image, weiXinPackageNames());
			
			msg.mediaObject = imgObj;

			transaction = "img" + System.currentTimeMillis();
		}
		else if (msgObj instanceof TKShareTextObject) {
			TKShareTextObject textObj = (TKShareTextObject)msgObj;
			if (StringUtils.isEmptyString(textObj.text)) {
				LogUtils.logE(TAG, "generateWXReq --- TKShareTextObject text is null!");
				return null;
			}
			WXTextObject textObject = new WXTextObject(textObj.text);
			if (!textObject.checkArgs()) {
				LogUtils.logE(TAG, "generateWXReq --- TKShareTextObject text is too long!");
				return null;
			}
			msg.mediaObject = textObject;
			// The text is also placed in the message description.
			msg.description = textObj.text;
			
			transaction = "text" + System.currentTimeMillis();
		}
		else {
			LogUtils.logE(TAG, "generateWXReq --- msgObj.shareObject is unsupport!");
			return null;
		}
		
		req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = transaction;

		return req;
	}
	
	private void shareWithImageUrl(final int shareType, final String imageURL, final TKShareMessageObject msgObject) {
		// Copied here so the background thread reports to the callback of this share, even if
		// share is called again while the download runs.
		final ITKShareCallback callback = this.shareCallback;
		new Thread() {
			@Override
			public void run() {
				Ref<byte[]> buffer = new Ref<byte[]>();
				boolean ret = HttpURLConnUtils.doGet(imageURL, buffer);
				LogUtils.logE(TAG, "downloag image ret:"+ ret +", url:" + imageURL);
				if (ret) {
					// If the download succeeded but the bytes are not an image, decodeByteArray
					// gives null. The share then goes ahead without a thumb.
					Bitmap bitmap = BitmapFactory.decodeByteArray(buffer.get(), 0, buffer.get().length);
					shareWithDownImage(shareType, bitmap, msgObject, callback);
				}
				else {
					notifyImageDownloadFailed(callback, imageURL);
				}
			}
		}.start();
	}
	
	/** 过程错误信息：图片下载失败*/
	private void notifyImageDownloadFailed(ITKShareCallback callback, String imageURL) {
		// Uses local code 10011, which dealWXShareResult turns into 5.
		dealWXShareResult(callback, 10011, "image download failed, url:" + imageURL);
	}
	
	/** 过程错误信息：微信分享参数错误*/
	private void notifyParamError(ITKShareCallback callback, String ErrMsg) {
		// Uses local code 10012, which dealWXShareResult turns into 6.
		dealWXShareResult(callback, 10012, ErrMsg);
	}
}
