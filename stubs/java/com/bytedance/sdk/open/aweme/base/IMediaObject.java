/* Stand-in for com.bytedance.sdk.open.aweme.base.IMediaObject of the Douyin open SDK (outside code, not served). */
package com.bytedance.sdk.open.aweme.base;

public interface IMediaObject {
}
