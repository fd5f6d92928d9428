/* Stand-in for com.bytedance.sdk.open.aweme.common.model.BaseResp of the Douyin open SDK (outside code, not served). */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;
}
