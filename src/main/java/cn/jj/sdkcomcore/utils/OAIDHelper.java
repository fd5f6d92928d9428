/*
 * Static front for reading the OAID through the MSAUtil singleton, plus a one-time attempt to load
 * the native library and a check that the SDK classes are present. Every call apart from the
 * library load and the class check is passed straight to MSAUtil.getInstance().
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;
import android.util.Log;

import cn.jj.router.IGeneralCallback;

public class OAIDHelper {

    public final static String TAG = "OAIDHelper";

    public final static String OAID_Lib_Name = "msaoaidsec";
    public final static String OAID_Lib_Version = "oaid_sdk_2.2.0";

    private static boolean isPreLoadLib = false;

    public static void preLoadOAIDLib() {
        try {
            // Any Throwable, including a missing-library link error, is caught and only logged.
            System.loadLibrary(OAID_Lib_Name);
        } catch (Throwable e) {
            Log.e(TAG, "load failed, not find oaid lib  --MSAUtil-- " );
        } finally {
            // Set in finally, so the flag records that loading was tried, not that it worked.
            isPreLoadLib = true;
        }

    }

    public static boolean isOAIDSDKExist(Context context) {

        // True only when both SDK classes can be found.
        return AdChannelHelper.isClassExist(context, "com.bun.miitmdid.interfaces.IIdentifierListener")
                && AdChannelHelper.isClassExist(context, "com.bun.miitmdid.core.MdidSdkHelper");
    }

    public static String getOAID() {
        return MSAUtil.getInstance().getOAID();
    }

    public static String getOaidEmptyReason() {
        return MSAUtil.getInstance().getOaidEmptyReason();
    }

    public static int init(Context context) {
        return MSAUtil.getInstance().init(context);
    }

    public static boolean isPreLoadLib() {
        return isPreLoadLib;
    }

    public static void setDataListener(IGeneralCallback callback) {
        MSAUtil.getInstance().setDataListener(callback);
    }

}
