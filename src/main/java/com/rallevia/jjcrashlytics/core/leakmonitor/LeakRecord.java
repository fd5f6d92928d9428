package com.rallevia.jjcrashlytics.core.leakmonitor;

import java.util.Arrays;

/**
 * Native memory that was allocated and not freed, summed per thread and allocation stack. The
 * native monitor creates these for nativeGetLeakAllocs.
 */
public final class LeakRecord {
    public String threadName;
    public long size;
    public String[] frames;

    public LeakRecord(String threadName, long size, String[] frames) {
        this.threadName = threadName;
        this.size = size;
        this.frames = frames;
    }

    public final int framesHashCode() {
        return Arrays.hashCode(this.frames);
    }

    @Override
    public String toString() {
        return "thread: " + this.threadName + ", leak size: " + this.size + "\n" + String.join("\n", this.frames);
    }
}
