/*
 * Validates a share request, stores it with a millisecond timestamp and its callback in one shared
 * instance, then launches SinaWeiboShareActivity. That activity fetches the message back by the
 * timestamp and reports the outcome through notifyShareResult. init must succeed first, because it
 * creates and registers the Weibo API object that share and the activity rely on. A webpage share
 * with a URL thumbnail is handled differently: the image is downloaded on a background thread and
 * swapped for a decoded Bitmap before the launch. The timestamp ties each activity and download to
 * one request, so a call carrying an older stamp is ignored once a newer share has begun.
 */
package cn.jj.share.sinawb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.ShareUtils;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareMultiImageObject;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

/**
 * Sina weibo share manager
 */
public class JJShareSinaWBManager {

    /**
     * Created on the first getInstance call; the activity reaches the API object and the pending
     * message only through this instance.
     */
    public static JJShareSinaWBManager instance;

    public Context ctx;
    public IWBAPI mWBAPI;

    public boolean isInit = false;

    public static final String Sina_WeiBo_PackageName = "com.sina.weibo";

    public static final String Default_RedirectURL = "https://api.weibo.com/oauth2/default.html";

    public static final String Default_Scope = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    public static final String TAG = "JJShareSinaWBManager";

    /**
     * Identifies the current request. Each accepted share sets it to the current time in
     * milliseconds, and it is compared against the stamps that the activity and the download
     * thread pass back.
     */
    public String shareTimeStamp = "";

    /**
     * The message and callback of the most recent accepted share. They are replaced only after
     * validation passes, so a rejected call leaves the previous request untouched.
     */
    public TKShareMessageObject shareMsgObj = null;

    public ITKShareCallback shareCallback = null;

    public static JJShareSinaWBManager getInstance() {
        if (null == instance) {
            instance = new JJShareSinaWBManager();
        }
        return instance;
    }

    /**
     * Repeat calls return true at once, even with different arguments. A null context or empty
     * appID returns false without side effects, and isInit is set only after registration
     * completes.
     */
    public boolean init(Context context, String appID) {
        if (isInit) {
            return true;
        }
        if (context == null || StringUtils.isEmptyString(appID)) {
            return false;
        }
        ctx = context;

        // 创建微博 API 接口实例
        mWBAPI = WBAPIFactory.createWBAPI(context.getApplicationContext());
        // 注册第三方应用到微博客户端中
        mWBAPI.registerApp(context, new AuthInfo(context, appID, Default_RedirectURL, Default_Scope));
        JJCoreManager coreMgr = JJCoreManager.getInstance(ctx);
        // SDK logging is turned on only when the core manager reports a non-production server.
        if (!coreMgr.isProductionServer()) {
            // 非正式环境开启日志
            mWBAPI.setLoggerEnable(true);
        }
        isInit = true;
        return true;
    }

    /**
     * Returns false, logging the reason, for an unsupported message type or missing required
     * content. imageURLBundle is an out-parameter: its imageURL key is filled only by a webpage
     * message whose thumb, read as a string, is a URL, and share uses that key to decide whether
     * to download first.
     */
    private boolean checkTKShareMessageObject(TKShareMessageObject msgObj, Bundle imageURLBundle) {
        boolean ret = true;
        if (msgObj instanceof TKShareTextObject) {
            if (StringUtils.isEmptyString(((TKShareTextObject) msgObj).text)) {
                LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareTextObject text is empty!");
                ret = false;
            }
        } else if (msgObj instanceof TKShareWebpageObject) {
            TKShareWebpageObject obj = (TKShareWebpageObject) msgObj;
            if (StringUtils.isEmptyString(obj.webpageUrl)) {
                LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareWebpageObject webpageUrl is empty!");
                ret = false;
            }
            if (obj.thumb != null) {
                // A Bitmap or a local path fails the URL test and is left for the activity to
                // attach.
                String url = String.valueOf(obj.thumb);
                if (ShareUtils.isUrl(url)) {
                    imageURLBundle.putString("imageURL", url);
                }
            }
        } else if (msgObj instanceof TKShareImageObject) {
            TKShareImageObject obj = (TKShareImageObject) msgObj;
            if (StringUtils.isEmptyString(obj.image)) {
                LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareImageObject image is empty!");
                ret = false;
            } else {
                if (!ShareUtils.isFileExist(ctx, obj.image)) {
                    LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareImageObject image is not exist!");
                    ret = false;
                }
            }
        } else if (msgObj instanceof TKShareMultiImageObject) {
            TKShareMultiImageObject obj = (TKShareMultiImageObject) msgObj;
            // Only emptiness is checked here; individual paths are filtered later when the
            // activity builds image URIs.
            if (obj.imageArray == null || obj.imageArray.size() < 1) {
                LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareMultiImageObject imageArray is empty!");
                ret = false;
            }
        } else {
            LogUtils.logE(TAG, "checkTKShareMessageObject --- msgObj is not support!");
            ret = false;
        }
        return ret;
    }

    private void startWBShareActivity() {
        Intent intent = new Intent(ctx, SinaWeiboShareActivity.class);
        // Needed because ctx may be any Context passed to init rather than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("timeStamp", shareTimeStamp);

        ctx.startActivity(intent);
    }

    /**
     * 分享结果回调，给分享界面调用
     * @param timeStamp
     * @param resultCode
     */
    public void notifyShareResult(String timeStamp, int resultCode) {
        // Drops results that belong to a superseded request. For example, a download that fails
        // after a newer share has started passes the old stamp and is ignored here.
        if (!timeStamp.equals(shareTimeStamp)) {
            Log.e(TAG, "notifyShareResult---timeStamp is error!");
            return;
        }
        if (shareCallback == null) {
            Log.e(TAG, "notifyShareResult---shareCallback is null!");
            return;
        }
        // Translates activity and download codes into callback codes. Complete 0 stays 0, cancel 1
        // becomes 2, download failure 3 becomes 5 and 4 becomes 6. Anything else, including the
        // activity's error code 2, becomes 4.
        switch (resultCode) {
        case 0:
            resultCode = 0;
            break;
        case 1:
            resultCode = 2;
            break;
        case 3:
            resultCode = 5;
            break;
        case 4:
            resultCode = 6;
            break;
        default:
            resultCode = 4;
            break;
        }

        shareCallback.onShareResult(resultCode);
    }

    /**
     * 获取分享内容，给分享界面调用
     * @param timeStamp
     * @return TKShareMessageObject
     */
    public TKShareMessageObject getShareMsgObj(String timeStamp) {
        if (!timeStamp.equals(shareTimeStamp)) {
            Log.e(TAG, "getShareMsgObj---timeStamp is error!");
            return null;
        }

        return shareMsgObj;
    }

    /**
     * The message and stamp are captured before the thread starts, so the thread keeps working on
     * this request even if share is called again. On success the decoded Bitmap replaces thumb,
     * and the activity later attaches it as image data. The activity is launched only if no newer
     * share has changed shareTimeStamp in the meantime.
     */
    private void shareWithImageURL(final String imageURL) {
        final TKShareMessageObject msgObj = shareMsgObj;
        final String timeStamp = shareTimeStamp;
        new Thread() {
            @Override
            public void run() {
                Ref<byte[]> dataRef = new Ref<byte[]>();
                if (HttpURLConnUtils.doGet(imageURL, dataRef)) {
                    Bitmap tmpBitMap = BitmapFactory.decodeByteArray(dataRef.get(), 0, dataRef.get().length);
                    msgObj.thumb = tmpBitMap;
                    if (timeStamp.equals(shareTimeStamp)) {
                        startWBShareActivity();
                    }
                } else {
                    LogUtils.logE(TAG, "shareWithImageURL --- image download failed ! " + imageURL);
                    // Sent with the captured stamp, so the callback hears of the failure only if
                    // this request is still current.
                    notifyShareResult(timeStamp, 3);
                }
            }

        }.start();
    }

    /**
     * 分享
     * @param msgObject
     * @param callback
     * @return int
     */
    public int share(TKShareMessageObject msgObject, ITKShareCallback callback) {
        if (!isInit) {
            LogUtils.logE(TAG, "share --- it is not init!");
            return 1;
        }
        if (msgObject == null || callback == null) {
            LogUtils.logE(TAG, "share --- msgObject || callback is null!");
            return 5;
        }

        if (!PackageUtils.isPackageInstalled(ctx, Sina_WeiBo_PackageName)) {
            LogUtils.logE(TAG, "share --- wb is not install!");
            return 8;
        }

        LogUtils.logI(TAG, "share --- msgObject \n" + msgObject.toString());
        Bundle imageURLBundle = new Bundle();
        if (!checkTKShareMessageObject(msgObject, imageURLBundle)) {
            LogUtils.logE(TAG, "share --- msgObject is illegal!");
            return 5;
        }

        shareMsgObj = msgObject;
        shareCallback = callback;
        // Must be set before launching, because the activity and the download thread read it to
        // match the request.
        shareTimeStamp = String.valueOf(System.currentTimeMillis());

        String imageURL = imageURLBundle.getString("imageURL");
        if (StringUtils.isEmptyString(imageURL)) {
            startWBShareActivity();
        } else {
            shareWithImageURL(imageURL);
        }

        return 0;
    }

    public IWBAPI getWBApiInstance() {
        return mWBAPI;
    }
}
