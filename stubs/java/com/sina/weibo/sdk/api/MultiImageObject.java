/* Stand-in for com.sina.weibo.sdk.api.MultiImageObject of the Sina Weibo SDK (outside code, not served). */
package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

public class MultiImageObject {
    public ArrayList<Uri> imageList;
}
