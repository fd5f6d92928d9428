/*
 * Stand-in for the Vivo union game SDK (com.vivo.unionsdk.open, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelVivo calls.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The account is made from the game's package name. Every answer comes later on the main looper.
 * Pay answers "cancelled" (-1) unless a test called StandIn.setPaidForTest(true); the exit dialog
 * is confirmed; the account is real-name verified as an adult.
 */
public class VivoUnionSDK {
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderEventHandler;
    private static boolean privacyAgreed;
    private static String packageName = "";

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
        packageName = context.getPackageName();
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        if (callback == null) {
            return;
        }
        if (!privacyAgreed) {
            StandIn.later(callback::onVivoAccountLoginCancel);
            return;
        }
        final String openId = "vivo" + Integer.toHexString(activity.getPackageName().hashCode());
        final String token = openId + "-" + System.currentTimeMillis();
        StandIn.later(() -> callback.onVivoAccountLogin("vivo_" + openId, openId, token));
    }

    public static void reportLoginResult(Activity activity, String code, String msg) {
    }

    public static void getChannelInfo(final ChannelInfoCallback callback) {
        StandIn.later(() -> callback.onReadResult("vivo:" + packageName));
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        StandIn.later(() -> callback.onGetRealNameInfoSucc(true, 20));
    }

    /** No order of this stand-in is ever left unfinished, so there is nothing to hand back. */
    public static void queryMissOrderResult(String openId) {
        final MissOrderEventHandler handler = missOrderEventHandler;
        if (handler != null) {
            StandIn.later(() -> handler.process(new ArrayList<OrderResultInfo>()));
        }
    }

    public static void reportOrderComplete(List<String> transNos) {
        reportOrderComplete(transNos, true);
    }

    public static void reportOrderComplete(List<String> transNos, boolean autoDelivery) {
    }

    public static void payV2(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        final boolean paid = StandIn.paid();
        StandIn.later(() -> callback.onVivoPayResult(paid ? 0 : -1, new OrderResultInfo(paid ? payInfo.cpOrderNo : "")));
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        StandIn.later(callback::onExitConfirm);
    }
}
