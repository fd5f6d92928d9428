/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk.framework.base.utils;

public class UtilsFunction {
    public static boolean empty(String text) {
        return text == null || text.length() == 0;
    }
}
