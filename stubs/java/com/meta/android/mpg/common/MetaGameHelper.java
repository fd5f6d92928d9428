/*
 * Stand-in for the 233 game SDK (com.meta.android.mpg, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannel233 calls.
 */
package com.meta.android.mpg.common;

import android.app.Activity;

/** The vendor ends the game's process; the stand-in, running inside the host, closes the activity. */
public class MetaGameHelper {
    public static void exitGameProcess(Activity activity) {
        activity.finish();
    }
}
