/*
 * Shared plumbing of the stand-ins in stubs/ (not a stand-in of any outside code): how a stand-in
 * answers later on the main looper, and the one switch that lets a test's own call make billing
 * stand-ins answer "paid". Nothing in the program sets it: every pay stand-in answers unpaid.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    private static volatile boolean paid = false;

    private StandIn() {
    }

    /** Runs the answer on the main looper, never inside the call that asked for it. */
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Only a test's own call may set this. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static boolean paid() {
        return paid;
    }
}
