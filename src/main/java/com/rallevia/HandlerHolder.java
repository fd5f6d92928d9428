package com.rallevia;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * One shared HandlerThread for the heartbeat, the leak checks and the HTTP callbacks.
 */
public final class HandlerHolder {
    private static HandlerThread thread;
    private static HandlerHolder instance;
    private final Handler handler;

    private HandlerHolder() {
        this.handler = new Handler(getLooper());
    }

    public static synchronized void init() {
        if (thread == null) {
            thread = new HandlerThread("JJCrashlytics-Handler");
            thread.start();
        }
    }

    public static synchronized Looper getLooper() {
        return thread == null ? null : thread.getLooper();
    }

    public static synchronized HandlerHolder getInstance() {
        if (instance == null) {
            init();
            instance = new HandlerHolder();
        }
        return instance;
    }

    public final Handler getHandler() {
        return this.handler;
    }
}
