/* Stand-in for com.sina.weibo.sdk.api.SuperGroupObject of the Sina Weibo SDK (outside code, not served). */
package com.sina.weibo.sdk.api;

public class SuperGroupObject {
    public String sgName;
    public String secName;
}
