/*
 * Stand-in for the Black Shark game center SDK (com.blackshark, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelHeiSha calls.
 */
package com.blackshark.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.blackshark.floatview.listener.OnExitListener;
import com.blackshark.gamecenter.sdk.entry.GameRoleInfo;
import com.blackshark.gamecenter.sdk.entry.SharkAccountInfo;
import com.blackshark.gamecenter.sdk.entry.SharkBuyInfo;
import com.blackshark.gamecenter.sdk.entry.SharkGameInfo;

import java.util.ArrayList;

import standin.StandIn;

/**
 * The account is made from the app id and the game's package name; sign-in needs the init and the
 * user's consent (onUserAgreed), else it answers 1. Every answer comes later on the main looper. Pay
 * answers 1 (cancelled) unless a test called StandIn.setPaidForTest(true); the exit is confirmed (2).
 * The listeners handed over are kept, so a test can answer other results for the vendor's screens.
 */
public class SharkOpenPlatform {
    private static final SharkOpenPlatform instance = new SharkOpenPlatform();
    private static OnLoginProcessListener loginListener;
    private static OnPayProcessListener payListener;
    private static OnExitListener exitListener;
    private String appId = "";
    private String packageName = "";
    private boolean agreed;

    public static void init(Context context, SharkGameInfo info, final OnInitProcessListener listener) {
        instance.appId = info.getAppId();
        instance.packageName = context.getPackageName();
        instance.agreed = false;
        StandIn.later(() -> listener.finishInitProcess(new ArrayList<String>(), 0));
    }

    public static SharkOpenPlatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        agreed = true;
    }

    public void login(Activity activity, final OnLoginProcessListener listener) {
        loginListener = listener;
        if (!agreed || appId.isEmpty()) {
            StandIn.later(() -> listener.finishLoginProcess(1, null));
            return;
        }
        final String uid = "bs" + Integer.toHexString((appId + "/" + packageName).hashCode());
        final SharkAccountInfo account = new SharkAccountInfo(uid, uid + "-" + System.currentTimeMillis());
        StandIn.later(() -> listener.finishLoginProcess(0, account));
    }

    public void uniPay(Activity activity, SharkBuyInfo buyInfo, final OnPayProcessListener listener) {
        final boolean paid = StandIn.paid();
        payListener = listener;
        StandIn.later(() -> listener.finishPayProcess(paid ? 0 : 1));
    }

    public void submitRoleInfo(Activity activity, GameRoleInfo info) {
    }

    public void appExit(Activity activity, final OnExitListener listener) {
        exitListener = listener;
        StandIn.later(() -> listener.onExit(2));
    }
}
