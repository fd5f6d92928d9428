/* Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage of the Sina Weibo SDK (outside code, not served). */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public MultiImageObject multiImageObject;
    public SuperGroupObject superGroupObject;
}
