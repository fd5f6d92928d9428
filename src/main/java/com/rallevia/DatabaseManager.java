/*
 * Single shared front over the DatabaseHelper tables. It keeps a device id and a launch count as
 * config rows under the fixed _id values 556 and 557, an internet flag and a read-logs flag as
 * permission rows under _id 1 and 2, and crash rows keyed by _id. Methods that touch the database
 * lock the instance and get the database from the helper, which can hand back null after its
 * retries. Most methods catch their own failures and return a sentinel (null, 0, -1 or false)
 * instead of throwing. Config and permission _id values are not unique, so the permission and
 * device-id writers and replaceLaunchCount delete the old row before inserting.
 */
package com.rallevia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseManager {

    static final String TABLE_CONFIG = "t_cf";
    static final String TABLE_CRASH = "t_cr";
    static final String TABLE_PERMISSION = "t_pm";

    private static DatabaseManager instance;
    /**
     * Static, but assigned in the instance constructor. Because the instance is built once, the
     * Context from the first getInstance(Context) call is the one kept, and later contexts are
     * ignored.
     */
    private static DatabaseHelper helper;

    private DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
    }

    public static DatabaseManager getInstance(Context context) {
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                instance = new DatabaseManager(context);
            }
            return instance;
        }
    }

    /**
     * Returns null until getInstance(Context) has been called once. getCrashRecords calls this
     * overload.
     */
    public static DatabaseManager getInstance() {
        synchronized (DatabaseManager.class) {
            return instance;
        }
    }

    /**
     * whereClause is passed through as raw SQL, and a null clause deletes every row in the table.
     * Returns the number of rows deleted, or 0 when the database is unavailable or the call fails.
     */
    public final int deleteRows(String table, String whereClause) {
        synchronized (this) {
            int result = 0;
            try {
                final SQLiteDatabase database = helper.getWritableDatabase();
                if (database != null) {
                    result = database.delete(table, whereClause, null);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Builds, for example with id 42, "UPDATE t_cr SET _up=1 where _id=42". An id with no matching
     * row changes nothing and raises no error.
     */
    public final void markCrashUploaded(long id) {
        synchronized (this) {
            try {
                final SQLiteDatabase db = helper.getWritableDatabase();
                if (db == null) {
                    return;
                }
                StringBuilder b = new StringBuilder();
                b.setLength(0);
                b.append("UPDATE ");
                b.append(TABLE_CRASH);
                b.append(" SET ");
                b.append("_up");
                b.append("=");
                b.append(1);
                b.append(" where ");
                b.append("_id");
                b.append("=");
                b.append(id);
                db.execSQL(b.toString(), new String[]{});
            } catch (Throwable e) {
                // The stack trace is printed here in addition to the log only when logging is
                // enabled.
                if (Logger.warnThrowable(e)) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final boolean savePermissionInternet(boolean flag) {
        try {
            // The old row is removed first because permission _id is not unique and replace()
            // would otherwise add a second row for id 1. A failed delete is swallowed, so the save
            // still goes ahead.
            deletePermission(1);
            PermissionRecord record = new PermissionRecord();
            record.id = 1L;
            record.permission = "INTERNET";
            // Stores 1 for true and 0 for false, the same mapping that saveReadLogsPermission
            // uses.
            record.agree = !flag ? 0 : 1;
            return savePermission(record);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean saveReadLogsPermission(boolean flag) {
        try {
            deletePermission(2);
            PermissionRecord record = new PermissionRecord();
            record.id = 2L;
            record.permission = "READ_LOGS";
            record.agree = flag ? 1 : 0;
            return savePermission(record);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shares the key "app_channel" with the launch count. The two are told apart only by _id (556
     * versus 557), which is what loadConfigs filters on.
     */
    public final void saveDeviceId(String deviceId) {
        try {
            ConfigRecord record = new ConfigRecord();
            record.id = 556L;
            record.key = "app_channel";
            // Encoded with the platform default charset, which getDeviceId also uses to decode. A
            // null deviceId throws inside the try, and nothing is saved.
            record.value = deviceId.getBytes();
            // Runs only after getBytes succeeds, so a null deviceId leaves the old row in place.
            // If saveConfig then fails, no device id remains stored.
            deleteRows(TABLE_CONFIG, "_id = 556");
            saveConfig(record);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not delete first, so each direct call adds another row with _id 557. replaceLaunchCount
     * deletes before calling this.
     */
    public final void saveLaunchCount(long count) {
        try {
            ConfigRecord record = new ConfigRecord();
            record.id = 557L;
            record.key = "app_channel";
            // Stored as decimal text, e.g. 1500 becomes the bytes of "1500", which getLaunchCount
            // parses back with Long.parseLong.
            record.value = String.valueOf(count).getBytes();
            saveConfig(record);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final String getDeviceId() {
        try {
            // loadConfigs returns null for no rows, an unavailable database or a failed query, so
            // all of these read as "no device id".
            List<ConfigRecord> loadConfigs = loadConfigs(556);
            if (loadConfigs == null) {
                return null;
            }
            for (ConfigRecord item : loadConfigs) {
                if (item.value != null) {
                    return new String(item.value);
                }
            }
            return null;
        } catch (Throwable e) {
            if (Logger.warnThrowable(e)) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns 0 when loadConfigs finds nothing or fails. Returns -1 when every row has a null
     * value or parsing fails; for example, a stored "abc" throws NumberFormatException and yields
     * -1. When several 557 rows exist, the first one the query returns with a non-null value is
     * used.
     */
    public final long getLaunchCount() {
        try {
            List<ConfigRecord> loadConfigs = loadConfigs(557);
            if (loadConfigs == null) {
                return 0;
            }
            for (ConfigRecord item : loadConfigs) {
                if (item.value != null) {
                    return Long.parseLong(new String(item.value));
                }
            }
            return -1;
        } catch (Throwable e) {
            if (Logger.warnThrowable(e)) {
                e.printStackTrace();
            }
            return -1L;
        }
    }

    /**
     * Saves only if at least one 557 row was actually deleted. With no existing row nothing is
     * written, so the first count has to come from saveLaunchCount.
     */
    public final void replaceLaunchCount(long count) {
        if (deleteLaunchCount()) {
            saveLaunchCount(count);
        }
    }

    /**
     * Returns the _agree of the first row found (1 or 0 as written by savePermissionInternet).
     * Returns -1 when there is no row or the read fails; the loop never gets past its first
     * iteration.
     */
    public final int getInternetPermission() {
        try {
            List<PermissionRecord> loadPermissions = loadPermissions(1);
            if (loadPermissions == null) {
                return -1;
            }
            for (PermissionRecord record : loadPermissions) {
                return record.agree;
            }
            return -1;
        } catch (Throwable e) {
            if (Logger.warnThrowable(e)) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Same lookup as getInternetPermission, but for permission row 2.
     */
    public final int getReadLogsPermission() {
        try {
            List<PermissionRecord> loadPermissions = loadPermissions(2);
            if (loadPermissions == null) {
                return -1;
            }
            for (PermissionRecord record : loadPermissions) {
                return record.agree;
            }
            return -1;
        } catch (Throwable e) {
            if (Logger.warnThrowable(e)) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * replace() is keyed by the crash table's primary key, so values carrying an existing _id
     * overwrite that row. Returns the new row id, -1 when replace() fails, and 0 when the database
     * or values are null or an exception occurs.
     */
    public final long insertCrash(ContentValues values) {
        synchronized (this) {
            try {
                final SQLiteDatabase db = helper.getWritableDatabase();
                long result = 0L;
                if (db != null && values != null) {
                    result = db.replace(TABLE_CRASH, "_id", values);
                    if (result >= 0) {
                        Logger.debug("[Database] insert crash success.");
                    } else {
                        Logger.warn("[Database] replace crash error.");
                    }
                }
                return result;
            } catch (Throwable e) {
                e.printStackTrace();
                return 0L;
            }
        }
    }

    /**
     * The limit "1" reads at most one row, the one with the highest _id. Returns its _id, or 0 when
     * the table is empty, the row can't be read, or the query fails.
     */
    public final long getLastCrashId() {
        Cursor query = queryTable(TABLE_CRASH,
                new String[]{"_id", "_inst", "_up", "_data"},
                "_id DESC", "1");
        if (query == null) {
            return 0;
        }
        // Runs at most once: the cursor is closed and the method returns inside the first pass.
        // Exceptions thrown by the cursor here are not caught.
        while (query.moveToNext()) {
            CrashRecord record = readCrashRecord(query);
            query.close();
            if (record != null) {
                return record.id;
            }
            return 0;
        }
        query.close();
        return 0L;
    }

    /**
     * Returns every crash row with no set order, or null if the query fails. Rows that
     * readCrashRecord cannot read are deleted as a side effect, so a second call will not see
     * them.
     */
    public final List<CrashRecord> getCrashRecords() {
        List<CrashRecord> list = new ArrayList<>();
        Cursor query = null;
        try {
            query = queryTable(TABLE_CRASH, new String[]{"_id", "_inst",
                    "_up", "_data"}, null, null);
            if (query == null) {
                return null;
            }
            StringBuilder deleteStr = new StringBuilder();
            while (query.moveToNext()) {
                CrashRecord record = readCrashRecord(query);
                if (record != null) {
                    list.add(record);
                } else {
                    // Each unreadable row adds " or _id = N". For rows 3 and 7 this gives " or _id
                    // = 3 or _id = 7", and substring(4) turns it into "_id = 3 or _id = 7".
                    deleteStr.append(" or ");
                    deleteStr.append("_id");
                    deleteStr.append(" = ");
                    // If reading _id fails here too, the exception reaches the catch and the whole
                    // call returns null, with no rows deleted.
                    deleteStr.append(query.getLong(query.getColumnIndex("_id")));
                }
            }
            String delStr = deleteStr.toString();
            if (delStr.length() > 0) {
                // drop the leading " or " before using the clause
                Logger.warn("deleted %s illegle data %d", TABLE_CRASH,
                        getInstance().deleteRows(TABLE_CRASH, delStr.substring(4)));
            }
            query.close();
            return list;
        } catch (Throwable e) {
            if (query != null) {
                query.close();
            }
            return null;
        }
    }

    /**
     * On success record.id is overwritten with the SQLite row id that replace() returns. In this
     * table that row id is separate from the _id column.
     */
    private boolean saveConfig(ConfigRecord configRecord) {
        synchronized (this) {
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                if (database != null) {
                    ContentValues contentValues = toValues(configRecord);
                    if (contentValues != null) {
                        long ret = database.replace(TABLE_CONFIG, "_id", contentValues);
                        if (ret >= 0) {
                            Logger.debug("[Database] insert %s success.", TABLE_CONFIG);
                            configRecord.id = ret;
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            } catch (Throwable e) {
                if (!Logger.warnThrowable(e)) {
                    e.printStackTrace();
                }
                return false;
            }
        }
    }

    /**
     * Same flow as saveConfig, but against the permission table; record.id likewise receives the
     * row id returned by replace().
     */
    private boolean savePermission(PermissionRecord permissionRecord) {
        synchronized (this) {
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                if (database != null) {
                    ContentValues contentValues = toValues(permissionRecord);
                    if (contentValues != null) {
                        long ret = database.replace(TABLE_PERMISSION, "_id", contentValues);
                        if (ret >= 0) {
                            Logger.debug("[Database] insert %s success.", TABLE_PERMISSION);
                            permissionRecord.id = ret;
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            } catch (Throwable e) {
                if (!Logger.warnThrowable(e)) {
                    e.printStackTrace();
                }
                return false;
            }
        }
    }

    /**
     * Returns null for a null record or an empty key, which makes saveConfig return false. _id is
     * written only when positive, and a null value leaves the _value column NULL.
     */
    private static ContentValues toValues(ConfigRecord configRecord) {
        if (configRecord == null || ContextUtils.isEmpty(configRecord.key)) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            if (configRecord.id > 0) {
                values.put("_id", configRecord.id);
            }
            values.put("_key", configRecord.key);
            if (configRecord.value == null) {
                return values;
            }
            values.put("_value", configRecord.value);
            return values;
        } catch (Throwable e) {
            if (!Logger.warnThrowable(e)) {
                e.printStackTrace();
                return null;
            }
            return null;
        }
    }

    /**
     * The permission name is already known to be non-empty from the first check, so _agree is
     * always written with the record's value.
     */
    private static ContentValues toValues(PermissionRecord permissionRecord) {
        if (permissionRecord == null || ContextUtils.isEmpty(permissionRecord.permission)) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            if (permissionRecord.id > 0) {
                values.put("_id", permissionRecord.id);
            }
            values.put("_perm", permissionRecord.permission);
            if (permissionRecord.permission == null) {
                return values;
            }
            values.put("_agree", permissionRecord.agree);
            return values;
        } catch (Throwable e) {
            if (!Logger.warnThrowable(e)) {
                e.printStackTrace();
                return null;
            }
            return null;
        }
    }

    /**
     * Never returns an empty list: an unavailable database, a failed query and no readable rows
     * all give null. Rows that readConfig cannot read are skipped.
     */
    private List<ConfigRecord> loadConfigs(int id) {
        synchronized (this) {
            Cursor query = null;
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                if (database == null) {
                    return null;
                }
                // The int id is concatenated into the clause, giving for example "_id = 556".
                query = database.query(TABLE_CONFIG, null, "_id = " + id, null, null, null, null);
                if (query == null) {
                    return null;
                }
                List<ConfigRecord> list = new ArrayList<ConfigRecord>();
                while (query.moveToNext()) {
                    ConfigRecord configRecord = readConfig(query);
                    if (configRecord != null) {
                        list.add(configRecord);
                    }
                }
                query.close();
                if (list.isEmpty()) {
                    return null;
                }
                return list;
            } catch (Throwable e) {
                if (query != null) {
                    query.close();
                }
                return null;
            }
        }
    }

    /**
     * Any failure reading a column gives null, which makes loadConfigs skip that row. The stack
     * trace goes to stderr only when logging is disabled.
     */
    private static ConfigRecord readConfig(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            ConfigRecord record = new ConfigRecord();
            record.id = cursor.getLong(cursor.getColumnIndex("_id"));
            record.key = cursor.getString(cursor.getColumnIndex("_key"));
            record.value = cursor.getBlob(cursor.getColumnIndex("_value"));
            return record;
        } catch (Throwable e) {
            if (Logger.warnThrowable(e)) {
                return null;
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same contract as loadConfigs: the result is null or a non-empty list of readable permission
     * rows.
     */
    private List<PermissionRecord> loadPermissions(int permId) {
        synchronized (this) {
            Cursor query = null;
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                if (database == null) {
                    return null;
                }
                query = database.query(TABLE_PERMISSION, null, "_id = " + permId, null, null, null, null);
                if (query == null) {
                    return null;
                }
                List<PermissionRecord> list = new ArrayList<PermissionRecord>();
                while (query.moveToNext()) {
                    PermissionRecord record = readPermission(query);
                    if (record != null) {
                        list.add(record);
                    }
                }
                query.close();
                if (list.isEmpty()) {
                    return null;
                }
                return list;
            } catch (Throwable e) {
                if (query != null) {
                    query.close();
                }
                return null;
            }
        }
    }

    private static PermissionRecord readPermission(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            PermissionRecord record = new PermissionRecord();
            record.id = cursor.getLong(cursor.getColumnIndex("_id"));
            record.permission = cursor.getString(cursor.getColumnIndex("_perm"));
            record.agree = cursor.getInt(cursor.getColumnIndex("_agree"));
            return record;
        } catch (Throwable e) {
            if (Logger.warnThrowable(e)) {
                return null;
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Errors are only printed, never returned, so callers cannot tell whether the old row was
     * removed.
     */
    private void deletePermission(int id) {
        synchronized (this) {
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                if (database != null) {
                    database.delete(TABLE_PERMISSION, "_id = " + id, null);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when at least one row with _id 557 was removed.
     */
    private boolean deleteLaunchCount() {
        synchronized (this) {
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                if (database == null) {
                    return false;
                }
                return database.delete(TABLE_CONFIG, "_id = 557", null) > 0;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Queries with no selection, so all rows come back, ordered by orderBy and capped by limit.
     * Returns null when the database is unavailable or the query fails. The caller owns the
     * returned cursor and must close it.
     */
    private Cursor queryTable(String tableName, String[] columns, String orderBy, String limit) {
        synchronized (this) {
            Cursor query = null;
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                if (database != null) {
                    query = database.query(false, tableName, columns, null, null, null, null, orderBy, limit);
                }
                return query;
            } catch (Throwable e) {
                if (Logger.warnThrowable(e)) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }

    /**
     * uploaded is true only when _up equals 1; 0 or any other value reads as false.
     */
    private static CrashRecord readCrashRecord(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            CrashRecord record = new CrashRecord();
            record.id = cursor.getLong(cursor.getColumnIndex("_id"));
            record.installTime = cursor.getLong(cursor.getColumnIndex("_inst"));
            record.uploaded = cursor.getInt(cursor.getColumnIndex("_up")) == 1;
            record.data = cursor.getBlob(cursor.getColumnIndex("_data"));
            return record;
        } catch (Throwable e) {
            if (Logger.warnThrowable(e)) {
                return null;
            }
            e.printStackTrace();
            return null;
        }
    }
}
