/*
 * Stand-in for the GameDog channel SDK (gamedog.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelGameDog calls.
 */
package gamedog.sdk.listen;

public interface OnPayListener {
    void onPaySuccess();
    void onPayFail(String code, String msg);
}
