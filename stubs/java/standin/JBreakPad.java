/*
 * Stand-in for the JBreakPad native crash library (outside code that can't be had); the JNI bridge
 * stubs/native/JBreakPad.c hands every native method of NativeBridge that the crash module calls
 * here. The real library writes
 * a minidump when native code crashes and an ANR trace on SIGQUIT, then calls back into
 * NativeBridge. This one does the same for the crash testCrash asks for and for an ANR that a
 * caller raises with anr(), and keeps the process alive.
 */
package standin;

import android.util.Log;

import com.rallevia.jjcrashlytics.core.crash.jni.NativeBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class JBreakPad {
    private static final String TAG = "JBreakPad-standin";
    private static NativeBridge bridge;
    private static String dumpDir;
    private static String traceFile;

    private JBreakPad() {
    }

    public static synchronized String register(NativeBridge nativeBridge, String dir, boolean debug, boolean inCSharp) {
        bridge = nativeBridge;
        dumpDir = dir;
        return "JBreakPad stand-in";
    }

    public static synchronized void anrTraceRegister(NativeBridge nativeBridge, int tid, String file) {
        bridge = nativeBridge;
        traceFile = file;
    }

    /** A native crash on the calling thread: the minidump goes to the registered folder and the
     *  crash is handed to the bridge on the same thread, as the real handler does. */
    public static void testCrash(NativeBridge nativeBridge) {
        String dir;
        synchronized (JBreakPad.class) {
            dir = dumpDir;
        }
        if (dir == null) {
            Log.w(TAG, "no crash handler registered");
            return;
        }
        File dump = new File(dir, UUID.randomUUID() + ".dmp");
        write(dump, "MDMP SIGSEGV in testCrash, thread " + Thread.currentThread().getName());
        nativeBridge.handleNativeException(dump.getPath(), true, System.currentTimeMillis());
    }

    /** What SIGQUIT at an ANR makes the real library do: the main thread's stack goes to the
     *  registered trace file and the bridge is told on a thread of its own, which is returned
     *  (null when no ANR trace is registered). */
    public static synchronized Thread anr() {
        if (bridge == null || traceFile == null) {
            return null;
        }
        StringBuilder trace = new StringBuilder("\"main\"\n");
        for (StackTraceElement element : android.os.Looper.getMainLooper().getThread().getStackTrace()) {
            trace.append("  at ").append(element).append("\n");
        }
        write(new File(traceFile), trace.toString());
        NativeBridge target = bridge;
        Thread thread = new Thread(() -> target.handleANR(true), "JBreakPad-ANR");
        thread.start();
        return thread;
    }

    private static void write(File file, String text) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.w(TAG, "write " + file + " failed", e);
        }
    }
}
