/*
 * Extends CrashlyticsConfig with a crash-handle callback field that is guarded by the instance
 * lock on both get and set. The getter overrides the parent's getter with the narrower
 * CrashReport$CrashHandleCallback return type, and returns null until setCrashHandleCallback has
 * been called.
 */
package com.rallevia.jjcrashlytics.api;

import com.rallevia.jjcrashlytics.config.CrashlyticsConfig;

public class CrashReport$UserConfig extends CrashlyticsConfig {
	private CrashReport$CrashHandleCallback crashHandleCallback;

	@Override
	public synchronized CrashReport$CrashHandleCallback getCrashHandleCallback() {
		return this.crashHandleCallback;
	}

	public synchronized void setCrashHandleCallback(CrashReport$CrashHandleCallback callback) {
		this.crashHandleCallback = callback;
	}
}
