/*
 * Stand-in for com.bytedance.sdk.open.douyin.DouYinOpenApiFactory of the Douyin open SDK (outside
 * code, not served). The api it makes plays the Douyin app: shareToContacts checks the request and
 * answers later, on the main looper, by starting the host's <package>.douyinapi.DouYinEntryActivity
 * with the result (20000 shared, 20008 an image can't be read), which handleIntent hands to the
 * handler as a ShareToContact.Response. Douyin counts as installed when either Douyin package has a
 * launcher activity.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.io.InputStream;

import standin.StandIn;

public class DouYinOpenApiFactory {
    private static final String KEY_TYPE = "_bytedance_params_type";
    private static final String KEY_ERROR_CODE = "_bytedance_params_error_code";
    private static final String KEY_ERROR_MSG = "_bytedance_params_error_msg";
    private static final String TYPE_SHARE_TO_CONTACT = "share_to_contact";
    private static String clientKey;

    public static boolean init(DouYinOpenConfig config) {
        clientKey = config == null ? null : config.clientKey;
        return !TextUtils.isEmpty(clientKey);
    }

    public static DouYinOpenApi create(Activity activity) {
        return new StandInApi(activity.getApplicationContext());
    }

    private static class StandInApi implements DouYinOpenApi {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean isAppSupportShareToContacts() {
            return installed("com.ss.android.ugc.aweme") || installed("com.ss.android.ugc.aweme.lite");
        }

        private boolean installed(String pkg) {
            return context.getPackageManager().getLaunchIntentForPackage(pkg) != null;
        }

        @Override
        public boolean shareToContacts(ShareToContact.Request request) {
            int code;
            if (TextUtils.isEmpty(clientKey) || request == null) {
                return false;
            } else if (request.htmlObject != null) {
                if (TextUtils.isEmpty(request.htmlObject.getHtml()) || TextUtils.isEmpty(request.htmlObject.getTitle())) {
                    return false;
                }
                code = 20000;
            } else if (request.mMediaContent != null && request.mMediaContent.mMediaObject instanceof ImageObject
                    && ((ImageObject) request.mMediaContent.mMediaObject).mImagePaths != null) {
                code = 20000;
                for (String path : ((ImageObject) request.mMediaContent.mMediaObject).mImagePaths) {
                    if (!readable(path)) {
                        code = 20008;
                    }
                }
            } else {
                return false;
            }
            final Intent answer = new Intent().setClassName(context, context.getPackageName() + ".douyinapi.DouYinEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(KEY_TYPE, TYPE_SHARE_TO_CONTACT)
                    .putExtra(KEY_ERROR_CODE, code)
                    .putExtra(KEY_ERROR_MSG, code == 20000 ? "" : "image can't be read");
            StandIn.later(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(answer);
                }
            });
            return true;
        }

        private boolean readable(String path) {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            Uri uri = Uri.parse(path);
            try (InputStream in = context.getContentResolver().openInputStream(uri.getScheme() == null ? Uri.fromFile(new java.io.File(path)) : uri)) {
                return in != null;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            if (intent == null || !TYPE_SHARE_TO_CONTACT.equals(intent.getStringExtra(KEY_TYPE))) {
                handler.onErrorIntent(intent);
                return false;
            }
            ShareToContact.Response resp = new ShareToContact.Response();
            resp.errorCode = intent.getIntExtra(KEY_ERROR_CODE, 20001);
            resp.errorMsg = intent.getStringExtra(KEY_ERROR_MSG);
            handler.onResp(resp);
            return true;
        }
    }
}
