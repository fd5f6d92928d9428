/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk.framework.base.notification;

/** A receiver of SDK events: its methods annotated with EventNotifyCenter.MessageHandler are called. */
public abstract class CallbackHandler {
}
