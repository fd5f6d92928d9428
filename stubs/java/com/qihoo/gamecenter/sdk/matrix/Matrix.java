/*
 * Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk, a vendor sign-in and billing service that
 * no registry serves): only what TKMergedChannel360 calls.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

/**
 * Each page the game opens (the intent's function_code) answers later on the main looper through
 * its IDispatcherCallback: 257 sign-in and 258 account switch give an access token "account.time"
 * (the account made from the package name), 265 signs out, 1025 pay answers error_code -1 (the
 * player cancelled) unless a test called StandIn.setPaidForTest(true) and 4009911 without an
 * account, 2050 exit is confirmed (which 2), 2052 real-name query says adult (status 2) and
 * 260 real-name auth succeeds (both need an account: 4010201 without). The MatrixCallBack is kept
 * for the SDK's own notices (its float window), the callback of the page in progress for its result.
 */
public class Matrix {
    private static String packageName = "";
    private static String account = "";
    private static int switches;
    private static CPCallBackMgr.MatrixCallBack callBack;
    private static IDispatcherCallback pending;

    public static void initInApplication(Application application) {
        packageName = application.getPackageName();
    }

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack matrixCallBack, boolean b) {
        callBack = matrixCallBack;
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        answer(intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        answer(intent, callback);
    }

    private static void answer(Intent intent, final IDispatcherCallback callback) {
        pending = callback;
        JSONObject result = new JSONObject();
        try {
            switch (intent.getIntExtra("function_code", 0)) {
                case 258:
                    switches++;
                    // fall through: a switch signs in another account
                case 257:
                    account = "qh" + Integer.toHexString((packageName + "/" + switches).hashCode());
                    result.put("errno", 0);
                    result.put("data", new JSONObject().put("access_token", account + "." + System.currentTimeMillis()));
                    break;
                case 265:
                    account = "";
                    result.put("errno", 0);
                    break;
                case 1025:
                    result.put("error_code", account.isEmpty() ? 4009911 : StandIn.paid() ? 0 : -1);
                    break;
                case 2050:
                    result.put("which", 2);
                    break;
                case 2052:
                    result.put("error_code", account.isEmpty() ? 4010201 : 0);
                    result.put("content", new JSONObject().put("ret", new JSONArray().put(new JSONObject().put("status", 2))));
                    break;
                case 260:
                    result.put("error_code", account.isEmpty() ? 4010201 : 0);
                    break;
                default:
                    result.put("error_code", 1);
                    break;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String data = result.toString();
        StandIn.later(() -> callback.onFinished(data));
    }

    public static void statEventInfo(Activity activity, HashMap<String, String> info) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void destroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}
