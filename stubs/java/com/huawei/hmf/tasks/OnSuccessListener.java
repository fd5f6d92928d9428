/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
