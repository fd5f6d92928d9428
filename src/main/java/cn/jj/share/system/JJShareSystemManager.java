/*
 * Builds an Android send intent from a share message and opens the system chooser with it. Because
 * the chooser gives no result back, a fixed result is reported later through the callback. init
 * must run first: it sets the application context and the main-thread handler, and share needs
 * both. share passes the message to genShareIntent, which picks text, webpage (sent as plain
 * text), one image or several images. Image paths become URIs through genShareUri.
 * startSystemShareActivity opens the chooser, and on success delaySendResult posts code 8.
 */
package cn.jj.share.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.ShareUtils;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareMultiImageObject;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

import java.io.File;
import java.util.ArrayList;

public class JJShareSystemManager {
	
	public static final String TAG = "JJShareSystemManager";
	
	public static JJShareSystemManager instance;
	public Handler mainHandler;
	public ITKShareCallback shareCallback;
	/**
	 * Application context set once by init. It stays null until then, and share would fail when it
	 * reaches file checks or startActivity.
	 */
	public Context ctx;
	
    private Intent genImageShareIntent(Uri shareUri) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
		return shareIntent;
    }
    
    private Intent genMuiltImagesShareIntent(ArrayList<Uri> imageUris) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.setType("image/*");
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		return shareIntent;
    }
	
	/**
	 * Returns null when a required field is empty, a file is missing, a URI can't be made or the
	 * type is not handled. share turns a null result into code 5.
	 */
	private Intent genShareIntent(TKShareMessageObject msgObj) {
		Intent result = null;
		if (msgObj instanceof TKShareTextObject) {
			TKShareTextObject textObj = (TKShareTextObject) msgObj;
			if (StringUtils.isEmptyString(textObj.text)) {
				LogUtils.logE(TAG, "TKShareTextObject --- text is empty!");
			}
			else {
				result = genTextShareIntent(textObj.text);
			}
		}
		else if (msgObj instanceof TKShareWebpageObject) {
			TKShareWebpageObject webpageObj = (TKShareWebpageObject) msgObj;
			if (StringUtils.isEmptyString(webpageObj.webpageUrl)) {
				LogUtils.logE(TAG, "TKShareTextObject --- text is empty!");
			}
			else {
				StringBuilder sb = new StringBuilder();
				if (!StringUtils.isEmptyString(webpageObj.title)) {
					sb.append(webpageObj.title);
					sb.append("\n");
				}
				if (!StringUtils.isEmptyString(webpageObj.descr)) {
					sb.append(webpageObj.descr);
					sb.append("\n");
				}
				// The URL is trimmed only for this check. If it is blank after trimming it is left
				// out, and the text then ends with the newline written after the title or
				// description.
				if (!StringUtils.isEmptyString(webpageObj.webpageUrl.trim())) {
					sb.append(webpageObj.webpageUrl);
				}
				
				result = genTextShareIntent(sb.toString());
			}
		}
		else if (msgObj instanceof TKShareImageObject) {
			TKShareImageObject imageObj = (TKShareImageObject) msgObj;
			if (StringUtils.isEmptyString(imageObj.image)) {
				LogUtils.logE(TAG, "TKShareImageObject image is empty!");
			}
			else if (!ShareUtils.isFileExist(ctx, imageObj.image)) {
				LogUtils.logE(TAG, "TKShareImageObject image is not exist!");
			}
			else {
				Uri shaleUri = genShareUri(imageObj.image);
				if (null == shaleUri) {
					LogUtils.logE(TAG, "TKShareImageObject image uri is null!");
				}
				else {
					result = genImageShareIntent(shaleUri);
				}
			}
		} 
		else if (msgObj instanceof TKShareMultiImageObject) {
			TKShareMultiImageObject imageObj = (TKShareMultiImageObject) msgObj;
			
			// Each path is checked on its own, and bad entries are logged and skipped. For
			// example, with three paths of which one file is missing, the intent carries two URIs.
			// Only when no path is usable does the method return null.
			if (imageObj.imageArray == null || imageObj.imageArray.size() < 1) {
				LogUtils.logE(TAG, "TKShareMultiImageObject imageArray is empty!");
			}
			else {
				ArrayList<Uri> imageUris = new ArrayList<Uri>();
				for (int i = 0; i < imageObj.imageArray.size(); ++i) {
					String imagePath = imageObj.imageArray.get(i);
					if (StringUtils.isEmptyString(imagePath)) {
						LogUtils.logE(TAG, "TKShareMultiImageObject image " + i + " is empty!");
					}
					else if (!ShareUtils.isFileExist(ctx, imagePath)) {
						LogUtils.logE(TAG, "TKShareMultiImageObject image " + i + " is not exist!");
					}
					else {
						Uri shaleUri = genShareUri(imagePath);
						if (null == shaleUri) {
							LogUtils.logE(TAG, "TKShareMultiImageObject image " + i + " uri is null!");
						}
						else {
							imageUris.add(shaleUri);
						}
					}
				}
				
				if (imageUris.size() < 1) {
					LogUtils.logE(TAG, "TKShareMultiImageObject imageArray all file is illegal!");
				}
				else {
					result = genMuiltImagesShareIntent(imageUris);
				}
			}
		}
		else {
			LogUtils.logE(TAG, "genShareIntent ---msgObj is not support!");
		}
		
		return result;
	}
	
    /**
     * A content URI as it is; a plain path (below API 24) as a file URI; null when the
     * FileProvider can't map the file.
     */
    private Uri genShareUri(String image) {
    	String shareFile = ShareUtils.genShareFileUri(ctx, image, null);
    	if (null == shareFile) {
    		return null;
    	}
    	return ShareUtils.isFileUri(shareFile) ? Uri.parse(shareFile) : Uri.fromFile(new File(shareFile));
    }
    
    private Intent genTextShareIntent(String sharedText) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
		return shareIntent;
    }
    
    public static JJShareSystemManager getInstance() {
        if (instance == null) {
            instance = new JJShareSystemManager();
        }
        return instance;
    }
    
    private boolean startSystemShareActivity(Intent shareIntent) {
    	boolean result = false;
        // The chooser has an empty title. FLAG_ACTIVITY_NEW_TASK is required because ctx is an
        // application context, not an Activity.
        Intent chooser = Intent.createChooser(shareIntent, "");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
			this.ctx.startActivity(chooser);
			LogUtils.logI(TAG, "start system share activity success");
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logE(TAG, "start system share activity failed, " + e.toString());
		}
        return result;
    }
    
    /**
     * Returns 5 for a null argument or when no intent could be built, 1 when the chooser could not
     * start, and 0 once it started. The callback later always gets 8.
     */
    public int share(TKShareMessageObject msgObject, ITKShareCallback callback) {
		int errCode = 0;
        if (msgObject == null || callback == null) {
            LogUtils.logE(TAG, "share --- msgObject || callback is null!");
            return 5;
        }
        LogUtils.logI(TAG, "share --- msgObject \n" + msgObject.toString());
        
        Intent shareIntent = genShareIntent(msgObject);
        if (null != shareIntent) {
        	// The callback is stored only after an intent exists, just before delaySendResult
        	// reads it.
        	this.shareCallback = callback;
        	if (startSystemShareActivity(shareIntent)) {
        		delaySendResult();
        		errCode = 0;
        	}
        	else {
        		errCode = 1;
        	}
        }
        else {
        	errCode = 5;
        }
        
        return errCode;
    }
    
    public void init(Context context) {
		// Later calls do nothing, so the first context passed in is kept.
		if (null != this.ctx) {
			return;
		}
		
    	// Keeping only the application context means the singleton holds no Activity.
    	this.ctx = context.getApplicationContext();
    	this.mainHandler = new Handler(Looper.getMainLooper());
    }
    
    // 因为系统分享没有回调信息，所以只能延迟发送结果
    private void delaySendResult() {    	
		// The callback runs on the main looper 100 ms after the chooser starts, always with code 8
		// (result unknown). Each share keeps its own callback, so a second share within those
		// 100 ms does not take the first one's result.
		final ITKShareCallback callback = shareCallback;
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtils.logI(TAG, "send system share result: unknown_result_code");
				callback.onShareResult(8);
			}
		}, 100);
    }
}
