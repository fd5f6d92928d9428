package com.rallevia;

/**
 * One row of the permission table t_pm: _id, _perm and _agree (1 when granted).
 */
public final class PermissionRecord {
    public long id;
    public String permission;
    public int agree;
}
