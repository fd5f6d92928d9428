/*
 * Stand-in for com.sina.weibo.sdk.openapi.WBAPIFactory of the Sina Weibo SDK (outside code, not
 * served). The IWBAPI it makes plays the Weibo client: shareMessage checks the message and returns
 * to the sharing activity later, on the main looper, with a new intent carrying the result
 * (_weibo_resp_errcode 0 ok, 2 failed with _weibo_resp_errstr), which doResultIntent hands to the
 * callback. Without registerApp the share fails.
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

import standin.StandIn;

public class WBAPIFactory {
    private static final String KEY_ERRCODE = "_weibo_resp_errcode";
    private static final String KEY_ERRSTR = "_weibo_resp_errstr";

    public static IWBAPI createWBAPI(Context context) {
        return new StandInWBAPI();
    }

    private static class StandInWBAPI implements IWBAPI {
        private AuthInfo authInfo;

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public void setLoggerEnable(boolean enable) {
        }

        @Override
        public void shareMessage(final Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            final Intent result = new Intent();
            String error = check(message);
            result.putExtra(KEY_ERRCODE, error == null ? 0 : 2);
            result.putExtra(KEY_ERRSTR, error);
            StandIn.later(new Runnable() {
                @Override
                public void run() {
                    new Instrumentation().callActivityOnNewIntent(activity, result);
                }
            });
        }

        private String check(WeiboMultiMessage message) {
            if (authInfo == null || TextUtils.isEmpty(authInfo.getAppKey())) {
                return "app not registered";
            }
            if (message.multiImageObject != null) {
                if (message.multiImageObject.imageList == null || message.multiImageObject.imageList.isEmpty()) {
                    return "image list is empty";
                }
                for (Uri uri : message.multiImageObject.imageList) {
                    if (uri == null) {
                        return "image uri is null";
                    }
                }
            }
            boolean hasText = message.textObject != null && !TextUtils.isEmpty(message.textObject.text);
            boolean hasImage = message.multiImageObject != null
                    || (message.imageObject != null && message.imageObject.imageData != null);
            return hasText || hasImage ? null : "message is empty";
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (data == null || !data.hasExtra(KEY_ERRCODE)) {
                return;
            }
            switch (data.getIntExtra(KEY_ERRCODE, -1)) {
                case 0:
                    callback.onComplete();
                    break;
                case 1:
                    callback.onCancel();
                    break;
                default:
                    callback.onError(new UiError(data.getIntExtra(KEY_ERRCODE, -1), data.getStringExtra(KEY_ERRSTR), ""));
                    break;
            }
        }
    }
}
