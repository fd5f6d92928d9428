/*
 * Stand-in for com.sina.weibo.sdk.share.WbShareCallback of the Sina Weibo SDK (outside code, not
 * served): the result of a share, handed over by IWBAPI.doResultIntent.
 */
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
