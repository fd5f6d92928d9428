/*
 * Stand-in for the bilibili game SDK (com.gsc.pub / com.bsgamesdk.android.callbacklistener, a
 * vendor sign-in and billing service that no registry serves): only what TKOnlineChannelBiLiBiLi
 * calls.
 */
package com.bsgamesdk.android.callbacklistener;

public class BSGameSdkError {
    private final int errorCode;
    private final String errorMessage;

    public BSGameSdkError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
