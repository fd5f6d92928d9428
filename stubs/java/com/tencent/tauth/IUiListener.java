/*
 * Stand-in for com.tencent.tauth.IUiListener of the QQ Connect SDK (outside code, not served): the
 * listener a share request answers to.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
