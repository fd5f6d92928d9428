package com.rallevia;

/**
 * One row of the crash table t_cr: _id, _inst (the crash time), _up (1 once uploaded) and _data.
 */
public final class CrashRecord {
    public long id;
    public long installTime;
    public boolean uploaded;
    public byte[] data;
}
