/* Stand-in for com.bytedance.sdk.open.aweme.common.model.BaseReq of the Douyin open SDK (outside code, not served). */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
