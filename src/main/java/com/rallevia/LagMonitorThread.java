package com.rallevia;

import android.os.Handler;
import android.os.Looper;

/**
 * Watchdog of the main looper: posts a tick to it and, when the tick has not run after the
 * threshold, calls the callback once. The next lag can be reported only after the main looper has
 * run a tick again.
 */
public final class LagMonitorThread extends Thread {
    private volatile int threshold;
    private volatile boolean waiting;
    private volatile boolean reported;
    private Runnable callback;
    private Handler mainHandler;
    private final Runnable tick = () -> {
        this.waiting = false;
        this.reported = false;
    };

    public LagMonitorThread(int thresholdMs) {
        super("JJCrashlytics-Lag");
        this.threshold = thresholdMs;
        this.setDaemon(true);
    }

    public final void setThreshold(int thresholdMs) {
        this.threshold = thresholdMs;
    }

    public final int getThreshold() {
        return this.threshold;
    }

    public final void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public final void init() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        while (!this.isInterrupted()) {
            if (!this.waiting) {
                this.waiting = true;
                this.mainHandler.post(this.tick);
            }
            try {
                Thread.sleep(this.threshold);
            } catch (InterruptedException e) {
                return;
            }
            if (this.waiting && !this.reported && this.callback != null) {
                this.reported = true;
                this.callback.run();
            }
        }
    }
}
