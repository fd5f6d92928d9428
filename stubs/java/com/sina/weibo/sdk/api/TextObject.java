/* Stand-in for com.sina.weibo.sdk.api.TextObject of the Sina Weibo SDK (outside code, not served). */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
