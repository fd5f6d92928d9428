/*
 * Takes a share request from its launching Intent, builds a Tencent SDK request for QQ or QQ Zone,
 * and reports the outcome to JJShareQQManager. onCreate reads appid, timeStamp and shareType and
 * creates the Tencent instance. share() then fetches the pending message object stored in the
 * manager under timeStamp and routes it by runtime type to one of four builders. The SDK returns
 * through onActivityResult into this activity's IUiListener callbacks. Every reported result goes
 * through notifyShareResult, which keys it by timeStamp and finishes the activity.
 */
package cn.jj.share.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ShareUtils;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareMultiImageObject;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * QQ分享回调界面
 */
public class QQShareActivity extends Activity implements IUiListener {
    public static final String TAG = "QQShareActivity";

    /**
     * Key under which JJShareQQManager holds this request's message object and expects its result.
     * It is set once in onCreate and read by share() and notifyShareResult.
     */
    public String timeStamp = "";
    public Tencent mTencent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String appid = getIntent().getStringExtra("appid");
        timeStamp = getIntent().getStringExtra("timeStamp");
        // Defaults to 1 when the extra is absent. The builders treat 2 as QQ Zone, and the text
        // and multi-image builders refuse only 1.
        final int shareType = getIntent().getIntExtra("shareType", 1);
        // Without both extras there is no key to report against, so the activity closes without
        // calling notifyShareResult.
        if (StringUtils.isEmptyString(appid) || StringUtils.isEmptyString(timeStamp)) {
            LogUtils.logE(TAG, "QQShareActivity is not start from TKShareManager!");
            finish();
            return;
        }

        // The third argument is an authority string derived from the package name, e.g.
        // com.example.game becomes com.example.game.fileprovider.
        mTencent = Tencent.createInstance(appid, QQShareActivity.this.getApplicationContext(), getPackageName() + ".fileprovider");
        if (mTencent == null) {
            LogUtils.logE(TAG, "Tencent init failed in QQShareActivity!");
            // Init failure reports code 2, the same code onError uses.
            notifyShareResult(2);
            return;
        }
        share(shareType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10103: QQ分享, 10104: QQ空间分享
        if (10103 == requestCode || 10104 == requestCode) {
            // The SDK parses the result and calls back onComplete, onCancel or onError on this
            // listener. Returning here skips the default handling.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
        LogUtils.logE(TAG, "onCancel---");
        notifyShareResult(1);
    }

    @Override
    public void onComplete(Object response) {
        LogUtils.logI(TAG, "onComplete---response:" + response.toString());
        // Reports 0 for success. The response content is only logged, never checked.
        notifyShareResult(0);
    }

    @Override
    public void onError(UiError uiError) {
        LogUtils.logE(TAG, "onError---uiError.errorCode:" + uiError.errorCode
                + ", uiError.errorMessage:" + uiError.errorMessage
                + ", uiError.errorDetail:" + uiError.errorDetail);
        notifyShareResult(2);
    }

    @Override
    public void onWarning(int i) {
        LogUtils.logE(TAG, "onWarning---" + i);
    }

    private void share(int shareType) {
        TKShareMessageObject msgObject = JJShareQQManager
                .getInstance().getShareMsgObj(timeStamp);
        if (null == msgObject) {
            LogUtils.logE(TAG, "QQShareActivity --share--msgObject or"
                    + " shareObject is null!");
            notifyParamError();
            return;
        }

        // The first matching instanceof branch wins. An object of any other type is reported as
        // parameter error 4.
        if (msgObject instanceof TKShareWebpageObject) { // 分享网页
            shareWebPageObject((TKShareWebpageObject) msgObject, shareType);
        } else if (msgObject instanceof TKShareImageObject) { // 分享图片
            shareImageObject((TKShareImageObject) msgObject, shareType);
        } else if (msgObject instanceof TKShareTextObject) { // 分享文本
            shareTextObject((TKShareTextObject) msgObject, shareType);
        } else if (msgObject instanceof TKShareMultiImageObject) { // 多图片分享
            shareImageArray((TKShareMultiImageObject) msgObject, shareType);
        } else {
            LogUtils.logE(TAG, "QQShareActivity --this share type is "
                    + "not support!");
            notifyParamError();
        }
    }

    private void shareWebPageObject(TKShareWebpageObject ojb, int shareType) {
        if (StringUtils.isEmptyString(ojb.title)
                || StringUtils.isEmptyString(ojb.webpageUrl)) {
            LogUtils.logE(TAG, "QQShareActivity --TKShareWebpageObject "
                    + "title or webpageUrl is empty!");
            notifyParamError();
            return;
        }

        // The thumb must be a String or null here. Any other type is rejected with image error 3
        // before conversion.
        if (ojb.thumb != null && !(ojb.thumb instanceof String)) {
            LogUtils.logE(TAG, "QQShareActivity --TKShareWebpageObject "
                    + "thumb is not String!");
            notifyImageError();
            return;
        }

        String imageUrl = String.valueOf(ojb.thumb);
        if (StringUtils.isEmptyString(imageUrl)) {
            LogUtils.logE(TAG, "QQShareActivity --TKShareWebpageObject "
                    + "thumb is empty!");
            notifyImageError();
            return;
        }

        // A thumb passes if it is either a URL or an existing local file, so a remote link skips
        // the file check entirely.
        if (!ShareUtils.isUrl(imageUrl)
                && !ShareUtils.isFileExist(QQShareActivity.this, imageUrl)) {
            LogUtils.logE(TAG, "QQShareActivity --TKShareWebpageObject "
                    + "thumb is not url And not exist!");
            notifyImageError();
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", ojb.webpageUrl);
        params.putString("title", ojb.title);
        params.putString("summary", ojb.descr);
        params.putString("imageUrl", imageUrl);
        // Zone sharing reuses shareToQQ with cflag set to 1 rather than calling publishToQzone.
        // Any other shareType value leaves cflag unset.
        if (2 == shareType) { // 分享QQ空间
            params.putInt("cflag", 1);
        }
        mTencent.shareToQQ(QQShareActivity.this, params, this);
    }

    private void shareImageObject(TKShareImageObject ojb, int shareType) {
        if (StringUtils.isEmptyString(ojb.image)) {
            LogUtils.logE(TAG, "QQShareActivity --TKShareImageObject"
                    + " image is null!");
            notifyImageError();
            return;
        }

        // Unlike the webpage thumb, no URL alternative is checked here. The image must pass
        // isFileExist or the result is image error 3.
        if (!ShareUtils.isFileExist(QQShareActivity.this, ojb.image)) {
            LogUtils.logE(TAG, "QQShareActivity --TKShareImageObject"
                    + " image is not exist!");
            notifyImageError();
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", ojb.image);
        if (2 == shareType) { // 分享QQ空间
            params.putInt("cflag", 1);
        }
        mTencent.shareToQQ(QQShareActivity.this, params, this);
    }

    private void shareTextObject(TKShareTextObject obj, int shareType) {
        if (StringUtils.isEmptyString(obj.text)) {
            LogUtils.logE(TAG, "QQShareActivity --TKShareTextObject"
                    + " text is empty!");
            notifyParamError();
            return;
        }

        // Text goes out only through publishToQzone, so a QQ-friend request (1) is a parameter
        // error. Any other shareType value, not only 2, proceeds.
        if (shareType == 1) {
            LogUtils.logE(TAG, "QQShareActivity --TKShareTextObject"
                    + " not support qq friend!");
            notifyParamError();
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", obj.text);
        mTencent.publishToQzone(QQShareActivity.this, params, this);
        LogUtils.logI(TAG, "QQShareActivity --publishToQzone text");
    }

    private void shareImageArray(TKShareMultiImageObject obj, int shareType) {
        ArrayList<String> imageArray = obj.imageArray;
        // Null and zero-size lists both report parameter error 4. Individual paths in the list are
        // not checked for existence.
        if (null == imageArray || imageArray.size() < 1) {
            LogUtils.logE(TAG, "QQShareActivity --TKShareMultiImageObject"
                    + " imageArray is empty!");
            notifyParamError();
            return;
        }

        if (shareType == 1) {
            LogUtils.logE(TAG, "QQShareActivity --TKShareMultiImageObject"
                    + " not support qq friend!");
            notifyParamError();
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putStringArrayList("imageUrl", obj.imageArray);
        mTencent.publishToQzone(QQShareActivity.this, params, this);
        LogUtils.logI(TAG, "QQShareActivity --publishToQzone multi images");
    }

    /**
     * Single exit point. The callers in this class pass 0 for success, 1 for cancel, 2 for SDK or
     * init error, 3 for image error and 4 for parameter error. The activity finishes right after
     * reporting.
     */
    private void notifyShareResult(int errCode) {
        JJShareQQManager.getInstance().notifyShareResult(timeStamp, errCode);
        finish();
    }

    private void notifyParamError() {
        notifyShareResult(4);
    }

    private void notifyImageError() {
        notifyShareResult(3);
    }
}
