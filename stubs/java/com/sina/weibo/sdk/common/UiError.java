/*
 * Stand-in for com.sina.weibo.sdk.common.UiError of the Sina Weibo SDK (outside code, not served).
 */
package com.sina.weibo.sdk.common;

public class UiError {
    public String errorMessage;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
    }
}
