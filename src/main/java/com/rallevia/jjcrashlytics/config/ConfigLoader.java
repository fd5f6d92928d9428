/*
 * Reads an optional encrypted JSON config from external storage. A second encrypted file carries
 * an expiry timestamp that gates it. loadConfig first checks the storage-read permission, then
 * decrypts the bin file, and only while its expiry lies in the future does it decrypt and parse
 * the conf file. isDebugMode is the public entry: it builds a fresh loader on every call and reads
 * the isDebug flag, so nothing is kept between calls.
 */
package com.rallevia.jjcrashlytics.config;

import android.content.Context;
import android.os.Environment;

import com.rallevia.AppUtils;
import com.rallevia.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoader {
    private static byte[] decryptKey = "DECRYPT_KEY_PLACEHOLDER".getBytes();
    private static String confFilePath = "/data/data/JJCrashlytics.conf";
    private static String binFilePath = "/data/data/JJCrashlyticsConf.bin";
    private JSONObject loadedConfig;

    /**
     * Returns false when the config is absent, expired or unreadable, lacks isDebug, or holds a
     * value getBoolean rejects.
     */
    public static boolean isDebugMode(Context context) {
        ConfigLoader loader = new ConfigLoader();
        JSONObject conf = loader.loadConfig(context);
        if (conf != null && conf.has("isDebug")) {
            try {
                return conf.getBoolean("isDebug");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Appends path to the external storage root and returns null for a missing file or one over
     * 256 bytes. Otherwise it returns what ConfigCipher.decrypt gives for the file bytes;
     * exceptions are logged and yield null.
     */
    private static byte[] readEncryptedFile(String path) {
        try {
            String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(storageDir + path);
            if (!file.exists()) {
                return null;
            }

            int fileSize = (int) file.length();
            if (fileSize > 256) {
                return null;
            }
            byte[] encryptedBytes = new byte[fileSize];
            FileInputStream fis = new FileInputStream(file);
            try {
                fis.read(encryptedBytes);
            } finally {
                fis.close();
            }
            return ConfigCipher.decrypt(decryptKey, encryptedBytes);
        } catch (Exception exc) {
            Logger.warnThrowable(exc);
            return null;
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * On a fresh loader loadedConfig is null, so every early return here gives null.
     */
    private JSONObject loadConfig(Context context) {
        if (!AppUtils.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            return this.loadedConfig;
        }
        boolean isExpired = true;
        byte[] binData = readEncryptedFile(binFilePath);
        if (binData != null) {
            // The bin file holds an expiry time in seconds at offset 8
            ByteBuffer bb = ByteBuffer.wrap(binData).order(ByteOrder.LITTLE_ENDIAN);
            // Reads bytes 8 to 15 as a little-endian long, so the decrypted bin data needs at
            // least 16 bytes; an expiry of 1000 against a clock of 999 seconds keeps the config
            // live.
            if (System.currentTimeMillis() / 1000 < bb.getLong(8)) {
                isExpired = false;
            }
        }

        if (isExpired) {
            return this.loadedConfig;
        }
        byte[] confData = readEncryptedFile(confFilePath);
        if (confData != null) {
            try {
                String confStr = new String(confData);
                this.loadedConfig = new JSONObject(confStr);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Throwable th) {
                return this.loadedConfig;
            }
        }
        return this.loadedConfig;
    }
}
