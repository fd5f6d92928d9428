/* Stand-in for com.bytedance.sdk.open.douyin.DouYinOpenConfig of the Douyin open SDK (outside code, not served). */
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
