/*
 * Opens a SQLite file named databaseName plus a trailing underscore at schema version 15, and
 * creates three tables named by DatabaseManager: config rows, crash rows and permission rows.
 * getWritableDatabase and getReadableDatabase make up to five attempts to open the database,
 * waiting through ContextUtils.sleep(200L) after each failure. When every attempt fails they
 * return null instead of throwing, so callers must check for null. Any upgrade, and any downgrade
 * on SDK level 11 or higher, drops all three tables and recreates them, which discards every
 * stored row. If the drop fails, the database file is deleted instead.
 */
package com.rallevia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Mutable and static. It is read when the helper is built and again when onUpgrade or
     * onDowngrade deletes the file, so changing it between those points makes them refer to
     * different files.
     */
    public static String databaseName = "JJCrashlytics.db";
    private final Context context;

    public DatabaseHelper(Context context) {
        // A stored database with any version other than 15 goes through onUpgrade or onDowngrade,
        // and both of those throw away the existing data.
        super(context, databaseName + "_", null, 15);
        this.context = context;
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase result = null;
        synchronized (this) {
            int i = 0;
            // Stops at the first non-null result or after the fifth attempt, whichever comes
            // first.
            while (result == null && i < 5) {
                i++;
                try {
                    result = super.getWritableDatabase();
                } catch (Throwable e) {
                    Logger.warn("[Database] Try to get db(addSendDataCount: %d).", i);
                    // The error line is written only after the fifth failure; earlier failures
                    // only log a warning with the attempt number.
                    if (i == 5) {
                        Logger.error("[Database] Failed to get db.");
                    }
                    ContextUtils.sleep(200L);
                }
            }
            if (result == null) {
                Logger.warn("[Database] db error delay error record 1min.");
            }
            return result;
        }
    }

    @Override
    public final SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase result = null;
        synchronized (this) {
            int i = 0;
            while (result == null && i < 5) {
                i++;
                try {
                    result = super.getReadableDatabase();
                } catch (Throwable e) {
                    Logger.warn("[Database] Try to get db(addSendDataCount: %d).", i);
                    if (i == 5) {
                        Logger.error("[Database] Failed to get db.");
                    }
                    ContextUtils.sleep(200L);
                }
            }
            // Unlike the writable path, a final null is returned here without an extra warning.
            return result;
        }
    }

    @Override
    public final synchronized void onCreate(SQLiteDatabase db) {
        try {
            String sql = " CREATE TABLE IF NOT EXISTS " + DatabaseManager.TABLE_CONFIG
                    + " ( _id integer , _key text , _value blob )";
            Logger.debug(sql);
            db.execSQL(sql, new String[0]);

            // Only this table declares _id as INTEGER PRIMARY KEY. In the config and permission
            // tables _id has no uniqueness, so replace() there cannot overwrite a row by _id.
            sql = " CREATE TABLE IF NOT EXISTS " + DatabaseManager.TABLE_CRASH
                    + " ( _id INTEGER PRIMARY KEY , _inst long , _up long , _data blob ) ";
            Logger.debug(sql);
            db.execSQL(sql, new String[0]);

            sql = " CREATE TABLE IF NOT EXISTS " + DatabaseManager.TABLE_PERMISSION
                    + " ( _id integer , _perm text , _agree integer ) ";
            Logger.debug(sql);
            db.execSQL(sql, new String[0]);
        } catch (Exception e) {
            // errorThrowable returns false only when logging is disabled, so the stack trace goes
            // to stderr only in that case.
            if (!Logger.errorThrowable(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the crash, config and permission tables in that order. Returns true only if all three
     * statements succeed; the first failure stops the loop and yields false.
     */
    private boolean dropTables(SQLiteDatabase db) {
        synchronized (this) {
            try {
                String[] dropList = new String[]{
                        DatabaseManager.TABLE_CRASH,
                        DatabaseManager.TABLE_CONFIG,
                        DatabaseManager.TABLE_PERMISSION};

                for (String drop : dropList) {
                    db.execSQL("DROP TABLE IF EXISTS " + drop, new String[0]);
                }
                return true;
            } catch (Throwable e) {
                if (!Logger.errorThrowable(e)) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    @Override
    public final synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.warn("[Database] Upgrade %d to %d , drop tables!", oldVersion, newVersion);
        // Recreates the schema only after a successful drop, so onCreate never runs against
        // half-dropped tables.
        if (dropTables(db)) {
            onCreate(db);
            return;
        }
        Logger.warn("[Database] Failed to drop, delete db.");
        File file = context.getDatabasePath(databaseName + "_");
        // The file is deleted only if it exists and is writable, and the result of delete() is
        // ignored.
        if (file != null && file.canWrite()) {
            file.delete();
        }
    }

    @Override
    public final synchronized void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On SDK levels below 11 a downgrade changes nothing.
        if (AndroidVersion.getSdkInt() >= 11) {
            Logger.warn("[Database] Downgrade %d to %d drop tables.", oldVersion, newVersion);
            if (dropTables(db)) {
                onCreate(db);
                return;
            }
            Logger.warn("[Database] Failed to drop, delete db.");
            File file = context.getDatabasePath(databaseName + "_");
            if (file != null && file.canWrite()) {
                file.delete();
            }
        }
    }
}
