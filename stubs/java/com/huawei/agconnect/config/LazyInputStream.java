/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    public LazyInputStream(Context context) {
    }

    public abstract InputStream get(Context context);
}
