package com.rallevia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks
{
	final ActivityTracker tracker;
	/**
	 * startNum starts at 1 rather than 0. It accounts for an activity that was already started
	 * before registration, since starts are ignored until the first stop.
	 */
	private int startNum = 1;
	private boolean isChangingConfiguration = false;
	ActivityLifecycleListener(ActivityTracker tracker) {
		this.tracker = tracker;
	}
	@Override
	public final void onActivityCreated(final Activity activity, final Bundle bundle) {
		tracker.activities.addFirst(activity);
		// Once the list passes 100 entries, the oldest activity is dropped.
		if (tracker.activities.size() > 100) {
			tracker.activities.removeLast();
		}
	}
	@Override
	public final void onActivityStarted(final Activity activity) {
		// Starts are not counted until the first stop clears initializing.
		if (tracker.initializing) {
			return;
		}
		++startNum;
		 // The app becomes foreground only when the count climbs back to 1 and the last stop was
		 // not a configuration change.
		 if (startNum == 1 && !isChangingConfiguration) {
			tracker.foreground = true;
		}
	}


	@Override
	public final void onActivityStopped(final Activity activity) {
		// A stop during a configuration change, such as rotation, does not set foreground to
		// false. The restart that follows is not treated as a return to the app either.
		isChangingConfiguration = activity.isChangingConfigurations();
		--startNum;
		 if (startNum == 0 && !isChangingConfiguration) {
			tracker.foreground = false;
		}
		tracker.initializing = false;
	}

	@Override
	public final void onActivityPaused(final Activity activity) {
	}
	@Override
	public final void onActivityResumed(final Activity activity) {
	}
	@Override
	public final void onActivityDestroyed(final Activity activity) {
		tracker.activities.remove(activity);
	}
	@Override
	public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
	}
	
}
