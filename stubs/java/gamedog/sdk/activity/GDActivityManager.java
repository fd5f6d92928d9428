/*
 * Stand-in for the GameDog channel SDK (gamedog.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelGameDog calls.
 */
package gamedog.sdk.activity;

import android.app.Activity;

import gamedog.sdk.manager.GDsdk;

public class GDActivityManager {
    /** The ID certification page: the user verifies, the page reports the age to GDsdk.verification's listener. */
    public static void JumperIdCertificationActivity(Activity activity) {
        GDsdk.certify();
    }
}
