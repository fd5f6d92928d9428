/*
 * Stand-in for the GameDog channel SDK (gamedog.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelGameDog calls.
 */
package gamedog.sdk.bean;

/** The account's real-name state: its age, 0 while it is not verified. */
public class GdRealNameVerificationInfo {
    private final int age;

    public GdRealNameVerificationInfo(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }
}
