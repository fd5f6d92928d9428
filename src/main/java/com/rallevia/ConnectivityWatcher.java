package com.rallevia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for network changes. The cached network type of AppInfo is dropped on each change, so
 * the next report reads it again.
 */
public final class ConnectivityWatcher {
    static BroadcastReceiver receiver;
    private static ConnectivityWatcher instance;
    Context context;
    final IntentFilter filter = new IntentFilter();

    public static synchronized ConnectivityWatcher getInstance() {
        if (instance == null) {
            instance = new ConnectivityWatcher();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    AppInfo appInfo = AppInfo.peekInstance();
                    if (appInfo != null) {
                        appInfo.netType = null;
                    }
                }
            };
        }
        return instance;
    }

    public final synchronized void addAction(String action) {
        if (!this.filter.hasAction(action)) {
            this.filter.addAction(action);
        }
    }

    public final synchronized void register(Context context) {
        this.context = context;
        TaskExecutor.getInstance().execute(new ReceiverRegisterTask(this));
    }
}
