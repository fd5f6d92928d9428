package com.rallevia;

/**
 * One lag or ANR as found, before it is turned into a crash report.
 */
public final class LagRecord {
    public long time;
    public String message;
    public String stack;
    public String signal;
    public String extra;
}
