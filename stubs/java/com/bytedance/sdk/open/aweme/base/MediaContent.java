/* Stand-in for com.bytedance.sdk.open.aweme.base.MediaContent of the Douyin open SDK (outside code, not served). */
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public IMediaObject mMediaObject;
}
