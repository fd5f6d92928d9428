package com.rallevia;

import android.app.Application;

import java.util.LinkedList;

/**
 * Holds up to 100 recently created activities, newest first, and whether the app is in the
 * foreground.
 */
final class ActivityTracker
{
    boolean initializing;
    private static final ActivityTracker instance = new ActivityTracker();
    LinkedList activities;
    boolean foreground;
    
    private ActivityTracker() {
        this.activities = null;
        this.foreground = true;
        this.initializing = true;
    }
    
    static ActivityTracker getInstance() {
        return ActivityTracker.instance;
    }
    
    final void register(final Application application) {
        // activities stays null until register runs. The lifecycle listener uses the list without
        // checking for null.
        this.activities = new LinkedList();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }
    
    final boolean isForeground() {
        return this.foreground;
    }
}
