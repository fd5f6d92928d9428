/*
 * Stand-in for the HONOR game center joint-operation SDK and HONOR IAP (com.hihonor, a vendor
 * sign-in and billing service that no registry serves): only what TKOnlineChannelHonor calls.
 */
package com.hihonor.iap.framework.data;

public class ApiException extends Exception {
    public int errorCode;
    public String message;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
