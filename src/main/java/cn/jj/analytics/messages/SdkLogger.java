/*
 * Static log helpers: error writes to the Android error log, while infoIfEnabled and logIfEnabled
 * write info lines only when the SessionContext passed to setSession has logging on.
 */
package cn.jj.analytics.messages;

import android.util.Log;

public class SdkLogger {
    public static SessionContext session;
    public static  void setSession (SessionContext session) {
        SdkLogger.session = session;
    }

    /**
     * Before setSession runs, session is null; the resulting exception is caught, so nothing is
     * logged.
     */
    public static void infoIfEnabled(String TAG, String msg) {
        try {
            if (session.getLogEnabled()) {
                Log.i(TAG, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void error(String TAG, String msg) {
        try {
            Log.e(TAG, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logIfEnabled(String TAG, String msg){
        try {
            if (session.getLogEnabled()) {
                Log.i(TAG, msg);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
