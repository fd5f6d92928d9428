/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk / cn.gundam.sdk.shell, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelALi calls.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("activity is null");
    }
}
