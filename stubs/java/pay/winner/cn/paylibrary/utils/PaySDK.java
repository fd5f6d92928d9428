/*
 * Stand-in for the UnionPay channel SDK (pay.winner.cn.paylibrary.utils, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelYinLian calls.
 */
package pay.winner.cn.paylibrary.utils;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import standin.StandIn;

/**
 * The account (uid) is made from the account id and app id given to init and the game's package
 * name; its token names it. Every answer comes later on the main looper. Sign-in fails before init.
 * Pay fails unless a test called StandIn.setPaidForTest(true). The last sign-in callback is kept, so
 * that a test can play the vendor's other results.
 */
public class PaySDK {
    public static LoginCallBack loginCallBack;
    private static String account = "";
    private static String uid = "";

    public static void init(Context context, Activity activity, String accountId, String appId) {
        account = accountId == null || appId == null ? "" : accountId + "/" + appId + "/" + context.getPackageName();
    }

    public static void Login(final LoginCallBack callBack) {
        loginCallBack = callBack;
        if (account.isEmpty()) {
            StandIn.later(callBack::LoginFailure);
            return;
        }
        uid = "yl" + Integer.toHexString(account.hashCode());
        final JSONObject data = new JSONObject();
        try {
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            data.put("uid", uid).put("time", time).put("sign", Integer.toHexString((uid + time).hashCode())).put("token", uid + "-token");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StandIn.later(() -> callBack.LoginSucceed(data.toString()));
    }

    public static void exitLogin() {
        uid = "";
    }

    /** The signed-in user, handed to the order as its user info. */
    public static String getParam() {
        return "{\"uid\":\"" + uid + "\"}";
    }

    public static void Pay(String tn, final PayCallBack callBack) {
        final boolean paid = StandIn.paid() && tn != null && !tn.isEmpty();
        StandIn.later(() -> {
            if (paid) {
                callBack.PaySucceed();
            } else {
                callBack.PayFailure();
            }
        });
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }
}
