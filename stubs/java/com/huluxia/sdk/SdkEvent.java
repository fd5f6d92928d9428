/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk;

/** The key the SDK's events are registered under, and their message numbers. */
public class SdkEvent {
    public static final int ON_LOGIN = 1025;
    public static final int ON_LOGOUT = 1027;
    public static final int ON_PAY = 1033;
}
