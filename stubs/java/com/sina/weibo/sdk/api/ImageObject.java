/* Stand-in for com.sina.weibo.sdk.api.ImageObject of the Sina Weibo SDK (outside code, not served). */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap imageData;

    public void setImageData(Bitmap bitmap) {
        imageData = bitmap;
    }
}
