package com.rallevia;

/**
 * One row of the config table t_cf: _id, _key and _value.
 */
public final class ConfigRecord {
    public long id;
    public String key;
    public byte[] value;
}
