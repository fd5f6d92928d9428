package cn.jj.sdkcomcore.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jj.sdkcomtools.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版SDK(combplatlib)的共享数据库: 每个应用(包名)每个用户的登录token.
 * 表 user_conf(bundle_id, user_id, acc_token, ref_token, acc_expires, ref_expires).
 */
public class CombPlatShareDB {
    private static final String TAG = "CombPlatShareDB";
    private static final String TABLE_USER_CONF = "user_conf";

    private int dbVersion = 1;
    private boolean readOnly = true;
    private SQLiteDatabase db = null;

    public static class UserConf {
        public String acc_token;
        public String ref_token;
        public String acc_expires;
        public String ref_expires;
    }

    /**
     * @param version  数据库版本
     * @param readOnly 是否只读打开
     */
    public void setBasicInfo(int version, boolean readOnly) {
        this.dbVersion = version;
        this.readOnly = readOnly;
    }

    public boolean openDatabase(String path) {
        try {
            db = SQLiteDatabase.openDatabase(path, null,
                    readOnly ? SQLiteDatabase.OPEN_READONLY : SQLiteDatabase.OPEN_READWRITE);
            LogUtils.logI(TAG, "openDatabase version:" + dbVersion + " path:" + path);
            return true;
        } catch (Exception e) {
            LogUtils.logE(TAG, "openDatabase failed:" + e.getMessage());
            db = null;
            return false;
        }
    }

    /**
     * 当前应用的各用户token, key为UserID. 数据库没打开或读取失败时为null.
     */
    public Map<String, UserConf> queryCurrentUserConf(String bundleId) {
        if (db == null) {
            return null;
        }
        Map<String, UserConf> result = new HashMap<String, UserConf>();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_USER_CONF,
                    new String[]{"user_id", "acc_token", "ref_token", "acc_expires", "ref_expires"},
                    "bundle_id = ?", new String[]{bundleId}, null, null, null);
            while (cursor.moveToNext()) {
                UserConf conf = new UserConf();
                conf.acc_token = cursor.getString(1);
                conf.ref_token = cursor.getString(2);
                conf.acc_expires = cursor.getString(3);
                conf.ref_expires = cursor.getString(4);
                result.put(cursor.getString(0), conf);
            }
        } catch (Exception e) {
            LogUtils.logE(TAG, "queryCurrentUserConf failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            db = null;
        }
        return result;
    }
}
