/*
 * Starts the photo-album bridge activity for a caller and turns its result into a callback with a
 * return code. openSystemAlbum stores the callback and context in the process-wide singleton,
 * clears the previous URI and launches CommonBridgeActivity with a launch parameter that names
 * action 1000. CommonBridgeActivity later calls onActivityResult here, which maps the Android
 * result to 0, 10002 or 10003. On success the picked URI is passed under Result_Key_OSA_PhotoUri.
 * Only one pending callback is kept, so a second call made before the first result replaces the
 * first callback.
 */
package cn.jj.webpage.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.jj.sdkcomtools.utils.Container.StringPair;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.webpage.clientInterface.ISDKActionCallbackEx;

import java.util.HashMap;

public class JJComBridgeActivityMgr {

    static final String TAG = "JJComBridgeActivityMgr";

    private JJComBridgeActivityMgr() {
    }

    static JJComBridgeActivityMgr instance;

    /**
     * Created lazily without synchronization; all callers share this one instance and so share one
     * pending callback and URI.
     */
    public static JJComBridgeActivityMgr getInstance() {
        if (null == instance) {
            instance = new JJComBridgeActivityMgr();
        }
        return instance;
    }

    private ISDKActionCallbackEx mCallback;

    public final static String Result_Key_OSA_PhotoUri = "OpenSystemAlbum_PhotoUriKey";

    private Uri mPhotoUri;

    private Context ctx;

    public int openSystemAlbum(Context context, ISDKActionCallbackEx callback) {
        // Stays 5 when context or callback is null; 0 means the activity launch was requested, and
        // 1 means the launch threw.
        int callSDKRetCode = 5;

        if (null == context) {
            LogUtils.logE(TAG, "openSystemAlbum context is null");
            return callSDKRetCode;
        }

        if (null == callback) {
            LogUtils.logE(TAG, "openSystemAlbum callback is null");
            return callSDKRetCode;
        }

        mPhotoUri = null;
        mCallback = callback;
        ctx = context;
        // Builds the JSON that CommonBridgeActivity reads back: the action key mapped to the text
        // "1000".
        String launchParam = JSONUtils.createJSONString(StringPair.genStringPair(CommonBridgeActivity.Intent_Action_Key, String.valueOf(CommonBridgeActivity.Intent_PhotoAlbum)));
        try {
            // FLAG_ACTIVITY_NEW_TASK is passed because the stored context may not be an activity,
            // for example an application context.
            PackageUtils.launchPackage(ctx, ctx.getPackageName(), "cn.jj.webpage.common.CommonBridgeActivity", "launch_param", launchParam, Intent.FLAG_ACTIVITY_NEW_TASK);
            callSDKRetCode = 0;
        } catch (Exception e) {
            e.printStackTrace();
            callSDKRetCode = 1;
            LogUtils.logE(TAG, "start CommonBridgeActivity failed");
        }

        return callSDKRetCode;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logI(TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode);
        switch (requestCode) {
            case CommonBridgeActivity.Intent_PhotoAlbum:
                // RESULT_OK maps to type 0, RESULT_CANCELED to 1 and 9999 (permission denied) to
                // 2; any other result code is only logged, and the callback is not called.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The returned URI may be null; it is still reported with return code 0.
                        mPhotoUri = data.getData();
                        LogUtils.logI(TAG, "openSystemAlbum mPhotoUri " + (null == mPhotoUri ? "is null" : "not null"));
                        dealOpenSystemAlbumResult(0);
                        break;
                    case Activity.RESULT_CANCELED:
                        LogUtils.logI(TAG, "openSystemAlbum user cancel");
                        dealOpenSystemAlbumResult(1);
                        break;
                    case CommonBridgeActivity.Result_Permission_Denied:
                        LogUtils.logI(TAG, "openSystemAlbum no permission");
                        dealOpenSystemAlbumResult(2);
                        break;
                    default:
                        LogUtils.logE(TAG, "openSystemAlbum resultCode:" + resultCode);
                }
                break;
        }
    }

    /**
     * Maps the result type to a return code: 0 gives 0 plus a map holding the URI, 1 gives 10002
     * and 2 gives 10003, each with a null map; any other type would keep 10001.
     */
    private void dealOpenSystemAlbumResult(int resultType) {
        int retCode = 10001;
        HashMap<String, Object> retObj = null;
        switch (resultType) {
            case 0:
                retCode = 0;
                retObj = new HashMap<>();
                retObj.put(Result_Key_OSA_PhotoUri, mPhotoUri);
                break;
            case 1:
                retCode = 10002;
                break;
            case 2:
                retCode = 10003;
                break;
        }
        LogUtils.logI(TAG, "openSystemAlbum onActionFinish retCode:" + retCode);
        mCallback.onActionFinish(retCode, retObj);
    }

}
