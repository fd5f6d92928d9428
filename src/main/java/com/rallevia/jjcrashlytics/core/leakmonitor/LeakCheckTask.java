/*
 * Runs a leak check and then reposts itself on the same Handler after 300000 ms (five minutes). It
 * has no stop condition of its own.
 */
package com.rallevia.jjcrashlytics.core.leakmonitor;

import android.os.Handler;

final class LeakCheckTask implements Runnable {
    final LeakMonitor monitor;
    final Handler handler;

    LeakCheckTask(LeakMonitor monitor, Handler handler) {
        this.monitor = monitor;
        this.handler = handler;
    }

    @Override
    public final void run() {
        monitor.checkLeaks();
        handler.postDelayed(this, 300000L);
    }
}
