package com.rallevia;

/**
 * Registers the shared receiver with the filter of the ConnectivityWatcher singleton, not of
 * owner. Failures only print a stack trace.
 */
final class ReceiverRegisterTask implements Runnable {
    final ConnectivityWatcher owner;
    private final ConnectivityWatcher watcher;

    ReceiverRegisterTask(ConnectivityWatcher owner) {
        this.owner = owner;
        this.watcher = ConnectivityWatcher.getInstance();
    }

    @Override
    public final void run() {
        try {
            Logger.infoWithClass(ConnectivityWatcher.receiver.getClass(), "Register broadcast receiver of JJCrashlytics.");
            synchronized(this) {
                this.watcher.context.registerReceiver(ConnectivityWatcher.receiver, this.watcher.filter);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
