/*
 * Stand-in for the JJLeakMonitor native leak monitor (outside code that can't be had); the JNI
 * bridge stubs/native/JJLeakMonitor.c hands every native method of LeakMonitor that it calls here. The real
 * monitor hooks native malloc/free and reports allocations never freed. This one can't see native
 * memory: it reports the allocations a caller hands it with leak(), with the same threshold and
 * excluded libraries.
 */
package standin;

import com.rallevia.jjcrashlytics.core.leakmonitor.LeakRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JJLeakMonitor {
    private static final List<LeakRecord> pending = new ArrayList<>();
    private static boolean installed;
    private static String[] excluded = new String[0];
    private static int threshold;

    private JJLeakMonitor() {
    }

    public static synchronized boolean install(String[] includedLibs, String[] excludedLibs, boolean dump) {
        installed = true;
        excluded = excludedLibs == null ? new String[0] : excludedLibs;
        return true;
    }

    public static synchronized void setThreshold(int bytes) {
        threshold = bytes;
    }

    public static synchronized void uninstall() {
        installed = false;
    }

    /** Hands over the leaks found since the last call. */
    public static synchronized void getLeakAllocs(Map map) {
        for (LeakRecord record : pending) {
            map.put(record.threadName + "@" + record.framesHashCode() + "#" + map.size(), record);
        }
        pending.clear();
    }

    /** One native allocation that is never freed. Below the threshold, from an excluded library or
     *  while not installed it is not tracked. */
    public static synchronized void leak(String threadName, long size, String... frames) {
        if (!installed || size < threshold) {
            return;
        }
        for (String frame : frames) {
            for (String lib : excluded) {
                if (frame.contains(lib)) {
                    return;
                }
            }
        }
        pending.add(new LeakRecord(threadName, size, frames));
    }
}
