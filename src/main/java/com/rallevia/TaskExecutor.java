package com.rallevia;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One background thread for the crash module's work, so tasks run in the order they are queued.
 * Delays given to schedule are in seconds.
 */
public final class TaskExecutor {
    private static TaskExecutor instance;
    private final ScheduledExecutorService executor;

    private TaskExecutor() {
        this.executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "JJCrashlytics-Task");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    public final void schedule(Runnable runnable, long delaySeconds) {
        this.executor.schedule(runnable, delaySeconds, TimeUnit.SECONDS);
    }
}
