/*
 * Stand-in for the Samsung game pay / login SDK (com.samsung, a vendor sign-in and billing service
 * that no registry serves): only what TKMergedChannelSamsung calls.
 */
package com.samsung.interfaces.callback;

import java.util.Map;

public interface ILoginResultCallback {
    void onSuccess(String signValue, Map<String, String> result);

    void onFaild(String errorCode, String errorMessage);

    void onCanceled();
}
