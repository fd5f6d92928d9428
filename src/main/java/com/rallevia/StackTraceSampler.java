package com.rallevia;

public final class StackTraceSampler
{
    private static boolean sampling;
    private static int capacity;
    private static StackTraceElement[][] stackHistory;
    private static int head;
    private static int count;

    /**
     * Returns the sampled main-thread stack whose top frame repeated longest in a row,
     * or the newest sample if no frame repeated.
     */
    public static StackTraceElement[] getStableStackTrace() {
        // Returns null while sampling is off, and LagWatchdog then falls back to the live
        // main-thread stack.
        if (!StackTraceSampler.sampling) {
            return null;
        }
        int maxRun = 0;
        Logger.debug("getPointStackTrace");
        // Working from a copy of the slot array means writes to stackHistory during the scan
        // cannot change which sample is returned.
        final StackTraceElement[][] history = stackHistory.clone();
        final int head = StackTraceSampler.head;
        final int capacity = StackTraceSampler.capacity;
        final String[] topFrames = new String[capacity];
        final int[] runLengths = new int[capacity];
        final int[] slots = new int[capacity];
        // walk the ring buffer from the newest sample backwards
        int slot = (head + capacity - 1) % capacity;
        int j = 0;
        int currentCapacity;
        while (true) {
            currentCapacity = StackTraceSampler.capacity;
            if (j >= currentCapacity) {
                break;
            }
            final StackTraceElement[] sample = history[slot];
            if (sample != null && sample.length > 0) {
                topFrames[j] = history[slot][0].toString();
            }
            else {
                topFrames[j] = "null";
            }
            slots[j] = slot;
            final int size = StackTraceSampler.capacity;
            slot = (slot + size - 1) % size;
            ++j;
        }
        // runLengths[k] counts consecutive samples, from position k toward older ones, that share
        // the same top frame. For newest-first tops A,A,B the counts are 2,1,1, so the newest A
        // sample is returned. Because the comparison is strict, ties go to the older run.
        runLengths[currentCapacity - 1] = 1;
        int sequenceBeginPos = 0;
        for (int k = currentCapacity - 2; k >= 0; --k) {
            runLengths[k] = 1;
            if (topFrames[k].equals(topFrames[k + 1])) {
                runLengths[k] = runLengths[k + 1] + 1;
            }
            if (runLengths[k] > maxRun) {
                maxRun = runLengths[k];
                sequenceBeginPos = k;
            }
        }
        int index;
        // When no top frame repeats in consecutive samples, the newest slot is used.
        if (maxRun < 2) {
            final int size = StackTraceSampler.capacity;
            index = (head + size - 1) % size;
        }
        else {
            index = slots[sequenceBeginPos];
        }
        return history[index];
    }
}
