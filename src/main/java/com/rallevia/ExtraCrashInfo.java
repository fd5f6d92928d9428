package com.rallevia;

/**
 * Label, filtered stack and message of a Unity crash, filled in by handleExtraCrash.
 */
final class ExtraCrashInfo {
    public String type;
    public String stack;
    public String message;
}
