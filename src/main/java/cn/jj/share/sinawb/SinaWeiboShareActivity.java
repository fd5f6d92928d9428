/*
 * Carries out one Weibo share for JJShareSinaWBManager. It reads the request timestamp from its
 * launch intent, fetches the pending message by that stamp, turns it into a WeiboMultiMessage and
 * hands it to the SDK. Text, webpage, single-image and multi-image messages become a text body
 * plus optional image data, image URIs and a super topic. The SDK answers through onActivityResult
 * or onNewIntent, and doResultIntent turns those intents into onComplete, onCancel or onError.
 * Each of those forwards code 0, 1 or 2 to the manager and closes the activity.
 */
package cn.jj.share.sinawb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ShareUtils;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareMultiImageObject;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.SuperGroupObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.ArrayList;

/**
 * Share to sina weibo
 */
public class SinaWeiboShareActivity extends Activity implements WbShareCallback {

    public static final String TAG = "SinaWeiboShareActivity";

    /**
     * The stamp of the request this activity serves. Every result it reports carries this stamp so
     * the manager can reject results from an older request.
     */
    public String timeStamp = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        IWBAPI wbAPI = JJShareSinaWBManager.getInstance().getWBApiInstance();
        if (wbAPI == null) {
            LogUtils.logE(TAG, "getWBApiInstance return null !");
            return;
        }
        wbAPI.doResultIntent(data, this);
    }

    @Override
    public void onCancel() {
        Log.e(TAG, "SinaWeiboShareActivity --onCancel");
        // Sent as 1, which the manager turns into callback code 2.
        notifyShareResult(1);
    }

    @Override
    public void onComplete() {
        LogUtils.logI(TAG, "SinaWeiboShareActivity --onComplete");
        notifyShareResult(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("微博分享");
        Intent intent = getIntent();
        timeStamp = intent.getStringExtra("timeStamp");
        LogUtils.logI(TAG, "onCreate " + timeStamp);

        if (StringUtils.isEmptyString(timeStamp)) {
            LogUtils.logE(TAG, "SinaWeiboShareActivity is not start from TKShareManager!");
            finish();
            return;
        }

        share();
    }

    @Override
    public void onError(UiError error) {
        Log.e(TAG, "SinaWeiboShareActivity --onError-- msg:" + error.errorMessage);
        // Sent as 2, which falls to the manager's default case and becomes callback code 4.
        notifyShareResult(2);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        IWBAPI wbAPI = JJShareSinaWBManager.getInstance().getWBApiInstance();
        if (wbAPI == null) {
            LogUtils.logE(TAG, "getWBApiInstance return null !");
            return;
        }
        wbAPI.doResultIntent(intent, this);
    }

    /**
     * The activity closes right after forwarding the result to the manager.
     */
    private void notifyShareResult(int resultCode) {
        JJShareSinaWBManager.getInstance().notifyShareResult(timeStamp, resultCode);

        finish();
    }

    /**
     * Returns null for a null or empty list. Paths that are empty, missing or without a uri are
     * skipped, so the result may hold an empty list. The Weibo package is passed as the recipient of the file
     * URIs.
     */
    private MultiImageObject genWBImages(ArrayList<String> images) {
        if (images == null || images.size() < 1) {
            return null;
        }
        ArrayList<String> packageNames = new ArrayList<String>();
        packageNames.add(JJShareSinaWBManager.Sina_WeiBo_PackageName);
        ArrayList<Uri> wbImages = new ArrayList<Uri>();
        for (int i = 0; i < images.size(); i++) {
            String image = images.get(i);
            Uri uri;
            if (StringUtils.isEmptyString(image) || !ShareUtils.isFileExist(this, image)) {
                LogUtils.logE(TAG, "the image path is not exist, path:" + image);
                continue;
            }
            // Below Android N (API 24) the path goes through genFileUriWithFP. From N on,
            // genShareFileUri returns a string that is parsed here, and a null string gives a null
            // uri that is skipped below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = ShareUtils.genFileUriWithFP(this, image, packageNames);
            } else {
                String shareUri = ShareUtils.genShareFileUri(this, image, packageNames);
                uri = shareUri == null ? null : Uri.parse(shareUri);
            }
            if (uri == null) {
                LogUtils.logE(TAG, "the image uri is null");
                continue;
            } else {
                LogUtils.logI(TAG, "the image uri:" + uri.toString());
            }

            wbImages.add(uri);
        }
        LogUtils.logI(TAG, "the share image uri list size:" + wbImages.size());

        MultiImageObject imagesObject = new MultiImageObject();
        imagesObject.imageList = wbImages;

        return imagesObject;
    }

    /**
     * If the manager no longer holds a message for this stamp, the activity closes without
     * notifying the callback.
     */
    private void share() {
        LogUtils.logI(TAG, "share " + timeStamp);

        TKShareMessageObject msgObject = JJShareSinaWBManager.getInstance().getShareMsgObj(timeStamp);
        if (msgObject == null) {
            LogUtils.logE(TAG, "SinaWeiboShareActivity --share--msgObject is null!");
            finish();
            return;
        }
        WeiboMultiMessage wbMsgObj = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        // For any message other than plain text, the body joins the non-empty title and
        // description, each followed by a newline, plus the URL for webpages. For example, title
        // "A", descr "B" and url "u" give "A\nB\nu", while a blank URL gives "A\nB\n".
        if (msgObject instanceof TKShareTextObject) {
            // 分享纯文字
            textObject.text = ((TKShareTextObject) msgObject).text;
        } else {
            // 分享文字 + 图片 或 文字 + 网页
            StringBuilder builder = new StringBuilder();
            final String line = "\n";
            if (!StringUtils.isEmptyString(msgObject.title)) {
                builder.append(msgObject.title);
                builder.append(line);
            }
            if (!StringUtils.isEmptyString(msgObject.descr)) {
                builder.append(msgObject.descr);
                builder.append(line);
            }
            if (msgObject instanceof TKShareWebpageObject) {
                TKShareWebpageObject webPageObject = (TKShareWebpageObject) msgObject;
                if (!StringUtils.isEmptyString(webPageObject.webpageUrl.trim())) {
                    builder.append(webPageObject.webpageUrl);
                }
            }
            textObject.text = builder.toString();
        }
        wbMsgObj.textObject = textObject;

        // A Bitmap thumb is either set by the caller or produced by the manager's download of a
        // URL thumbnail. A string thumb reaching this point was not a URL, so it is treated as a
        // local file path.
        if (msgObject instanceof TKShareWebpageObject && msgObject.thumb != null) {
            // 附带图片分享
            if (msgObject.thumb instanceof Bitmap) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageData((Bitmap) msgObject.thumb);
                wbMsgObj.imageObject = imageObject;
            } else if (msgObject.thumb instanceof String) {
                ArrayList<String> images = new ArrayList<String>();
                images.add(String.valueOf(msgObject.thumb));
                wbMsgObj.multiImageObject = genWBImages(images);
            } else {
                LogUtils.logE(TAG, "SinaWeiboShareActivity --share--TKShareWebpageObject thumb is illegal!");
            }
        }

        // 图片分享
        if (msgObject instanceof TKShareImageObject) {
            // The path goes through genWBImages, which drops missing files, so multiImageObject
            // may hold an empty list.
            TKShareImageObject imgMsgObj = (TKShareImageObject) msgObject;
            ArrayList<String> images = new ArrayList<String>();
            images.add(String.valueOf(imgMsgObj.image));
            wbMsgObj.multiImageObject = genWBImages(images);
        } else if (msgObject instanceof TKShareMultiImageObject) {
            TKShareMultiImageObject imgMsgObj = (TKShareMultiImageObject) msgObject;
            wbMsgObj.multiImageObject = genWBImages(imgMsgObj.imageArray);
        }
        // A super topic is attached when either hashTag or section is non-empty. Each name is set
        // only from a non-empty value.
        if (!StringUtils.isEmptyString(msgObject.hashTag) || !StringUtils.isEmptyString(msgObject.section)) {
            // 超话
            SuperGroupObject superObj = new SuperGroupObject();
            if (!StringUtils.isEmptyString(msgObject.hashTag)) {
                superObj.sgName = msgObject.hashTag;
            }
            if (!StringUtils.isEmptyString(msgObject.section)) {
                superObj.secName = msgObject.section;
            }
            wbMsgObj.superGroupObject = superObj;
        }

        IWBAPI weiboAPI = JJShareSinaWBManager.getInstance().getWBApiInstance();
        // A missing API object is reported as error 2, so the caller still receives a result.
        if (weiboAPI == null) {
            LogUtils.logE(TAG, "getWBApiInstance return null !");
            notifyShareResult(2);
            return;
        }
        LogUtils.logI(TAG, "shareMessage ");
        weiboAPI.shareMessage(this, wbMsgObj, false);

        LogUtils.logI(TAG, "shareMessage end");
    }
}
