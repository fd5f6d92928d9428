package com.rallevia;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Rate limit of repeated script errors, per error (message plus stack) and minute: the first one
 * is uploaded, the next three are only saved (they go out with the stored crashes at the next
 * start) and the rest are dropped. count is how often the error came in the current minute.
 */
public final class CrashFrequencyChecker {
    private static final long WINDOW_MS = 60 * 1000L;
    private static final int MAX_RECORDS = 3;
    /**
     * Error key to {start of its minute, count in that minute}.
     */
    private static final Map<String, long[]> history = new HashMap<>();
    public boolean upload;
    public boolean record;
    public long count;

    public static synchronized CrashFrequencyChecker check(String key) {
        long now = System.currentTimeMillis();
        long[] seen = history.get(key);
        if (seen == null || now - seen[0] >= WINDOW_MS) {
            seen = new long[]{now, 0L};
            history.put(key, seen);
        }
        seen[1]++;
        CrashFrequencyChecker result = new CrashFrequencyChecker();
        result.count = seen[1];
        result.upload = seen[1] == 1;
        result.record = !result.upload && seen[1] <= 1 + MAX_RECORDS;
        return result;
    }

    public final void save(CrashDetailBean crashDetailBean) {
        CrashReporter.saveCrash(crashDetailBean);
    }
}
