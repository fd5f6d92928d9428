/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.hmf.tasks;

import standin.StandIn;

/** A finished task: its listeners are answered later on the main looper. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> ofResult(T result) {
        return new Task<T>(result, null);
    }

    public static <T> Task<T> ofException(Exception exception) {
        return new Task<T>(null, exception);
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        if (exception == null) {
            StandIn.later(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            StandIn.later(() -> listener.onFailure(exception));
        }
        return this;
    }
}
