/*
 * Process-wide singleton that initialises the Douyin open SDK with a client key and holds the
 * state of one share at a time. shareToDY stores the request and callback, then starts
 * DouYinEntryBaseActivity. That activity pulls the request back through getShareRequestData and
 * reports the outcome through notifyShareResult, which passes it to the stored IWXExtCallback.
 */
package cn.jj.douyinext;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.weixinext.IWXExtCallback;

import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.ShareToContact;

public class JJDYExtManager {

    static final String TAG = "JJDYExtManager";
    private static JJDYExtManager mInstance = null;
    private Context ctx;
    private boolean isInit = false;
    private IWXExtCallback shareCB = null;
    private String shareTimeStamp = "";
    private ShareToContact.Request mShareReq = null;

    public final static String PackageName_DouYin = "com.ss.android.ugc.aweme";
    public final static String PackageName_DouYin_Lite = "com.ss.android.ugc.aweme.lite";

    public static JJDYExtManager getInstance() {
        if (mInstance == null)
            mInstance = new JJDYExtManager();
        return mInstance;
    }

    private JJDYExtManager() {
    }

    /**
     * 初始化
     */
    public boolean init(Context context, String clientKey) {

        // Once a call succeeds, later calls return true without checking their arguments. A failed
        // SDK init leaves isInit false, so init can be retried.
        if (isInit == true) {
            return true;
        }

        if ((null == context) ||
                (TextUtils.isEmpty(clientKey))) {
            LogUtils.e(TAG, "init param error, key:" + clientKey);
            return false;
        }

        ctx = context;
        isInit = DouYinOpenApiFactory.init(new DouYinOpenConfig(clientKey));
        LogUtils.i(TAG, "init result is " + isInit);

        return isInit;
    }

    /**
     * 拉起抖音分享
     */
    public int shareToDY(ShareToContact.Request shareReq, IWXExtCallback cb) {

        // Both failures return 1 and leave any earlier request and callback in place.
        if (isInit == false) {
            Log.e(TAG, "shareToDY---isInit is false!");
            return 1;
        }

        if (shareReq == null || cb == null) {
            Log.e(TAG, "shareToDY---req or callback is null!");
            return 1;
        }

        // Both are stored before the launch because the activity reads the request back in
        // onCreate; a second share replaces both.
        shareCB = cb;
        mShareReq = shareReq;

        Intent mIntent = new Intent(ctx, DouYinEntryBaseActivity.class);
        // NEW_TASK is set because ctx may be a non-Activity context, such as the application.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("type", 0);
        ctx.startActivity(mIntent);

        return 0;
    }

    /**
     * 分享结果通知
     */
    public void notifyShareResult(int ret, String erroMsg) {
        // The callback is never cleared, so every result after a share, including repeats, goes to
        // the last registered callback.
        if (null == shareCB) {
            Log.e(TAG, "notifyShareResult---shareCallback is null!");
            return;
        }

        Log.e(TAG, "notifyShareResult---retCode:" + ret + ", msg:" + erroMsg);
        shareCB.onWeiXinResult(ret, erroMsg);
    }

    public ShareToContact.Request getShareRequestData() {
        return mShareReq;
    }
}
