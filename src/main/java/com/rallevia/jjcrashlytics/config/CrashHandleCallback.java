/*
 * Crash callback whose two hooks receive crash type, time, reason and stack; both return null
 * here, and subclasses may override them.
 */
package com.rallevia.jjcrashlytics.config;

import java.util.Map;

public class CrashHandleCallback {
    public synchronized Map onCrashHandleStart(int crashType, String crashTime, String crashReason, String crashStack) {
        return null;
    }

    public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String crashTime, String crashReason, String crashStack) {
        return null;
    }
}
