/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk / cn.gundam.sdk.shell, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelALi calls.
 */
package cn.gundam.sdk.shell.even;

/** The game subclasses it; its @Subscribe methods receive the SDK's events. */
public abstract class SDKEventReceiver {
}
