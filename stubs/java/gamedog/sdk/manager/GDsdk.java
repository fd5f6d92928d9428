/*
 * Stand-in for the GameDog channel SDK (gamedog.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelGameDog calls.
 */
package gamedog.sdk.manager;

import android.app.Activity;
import android.content.Context;

import gamedog.sdk.bean.GDRole;
import gamedog.sdk.bean.GdRealNameVerificationInfo;
import gamedog.sdk.bean.InfoBean;
import gamedog.sdk.listen.OnChangeUserListener;
import gamedog.sdk.listen.OnExiteListener;
import gamedog.sdk.listen.OnLoggingListener;
import gamedog.sdk.listen.OnLoggingOutListener;
import gamedog.sdk.listen.OnPayListener;
import gamedog.sdk.listen.OnRealNameVerificationListener;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/**
 * The account is made from the app id and the game's package name; it is not real-name verified
 * (age 0) until the ID certification page (GDActivityManager) verified it in this run of the SDK. Every answer comes later
 * on the main looper. Pay answers failed ("-1", cancelled) unless a test called
 * StandIn.setPaidForTest(true); the exit is confirmed. The listeners handed over are kept, so a test
 * can answer for the vendor's own screens (account switch, other sign-in results).
 */
public class GDsdk {
    private static OnLoggingListener loggingListener;
    private static OnChangeUserListener changeUserListener;
    private static OnRealNameVerificationListener verificationListener;
    private static final Map<String, Integer> certifiedAges = new HashMap<>();
    private static String appId = "";
    private static String packageName = "";
    private static String openId = "";

    public static void initSdk(Context context, String appId, String appKey) {
        GDsdk.appId = appId == null ? "" : appId;
        packageName = context.getPackageName();
        certifiedAges.clear();
    }

    public static void setChangeUserListen(OnChangeUserListener listener) {
        changeUserListener = listener;
    }

    public static void setRole(GDRole gdRole) {
    }

    public static void login(final OnLoggingListener listener) {
        loggingListener = listener;
        if (appId.isEmpty()) {
            StandIn.later(() -> listener.loggingError(1, "sdk not init"));
            return;
        }
        final String id = "gd" + Integer.toHexString((appId + "/" + packageName).hashCode());
        final String token = id + "-" + System.currentTimeMillis();
        final int age = certifiedAges.containsKey(id) ? certifiedAges.get(id) : 0;
        openId = id;
        StandIn.later(() -> listener.loggingSuccess(new InfoBean(id, token, new GdRealNameVerificationInfo(age))));
    }

    /** The listener the ID certification page reports the verified age to. */
    public static void verification(OnRealNameVerificationListener listener) {
        verificationListener = listener;
    }

    /** What the ID certification page does once the signed-in user entered a valid (adult) ID. */
    public static void certify() {
        final OnRealNameVerificationListener listener = verificationListener;
        if (openId.isEmpty() || listener == null) {
            return;
        }
        final int age = 18 + Math.abs(openId.hashCode() % 40);
        certifiedAges.put(openId, age);
        StandIn.later(() -> listener.realAge(age));
    }

    public static void LoggingOut(final OnLoggingOutListener listener) {
        openId = "";
        StandIn.later(listener::onLoggingOut);
    }

    public static void ExiteGame(final OnExiteListener listener) {
        StandIn.later(listener::onExite);
    }

    public static void pay(String orderNo, int money, String roleId, String goodName, String goodDesc, String roleName,
                           String roleLevel, String areaId, String areaName, final OnPayListener listener) {
        final boolean paid = StandIn.paid();
        StandIn.later(() -> {
            if (paid) {
                listener.onPaySuccess();
            } else {
                listener.onPayFail("-1", "支付已取消");
            }
        });
    }

    public static void showFloatingView(Activity activity) {
    }

    public static void hideFloatingView() {
    }

    public static void destroyFloatingView(Activity activity) {
    }
}
