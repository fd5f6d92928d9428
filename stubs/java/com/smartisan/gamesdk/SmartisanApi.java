/*
 * Stand-in for the Smartisan game SDK (com.smartisan.gamesdk, a vendor sign-in and billing service
 * that no registry serves): only what TKOnlineChannelSmartisan calls.
 */
package com.smartisan.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.smartisan.gamesdk.bean.SmartisanPlayerData;
import com.smartisan.gamesdk.login.listener.SmartisanLoginListener;
import com.smartisan.gamesdk.pay.listener.SmartisanPayListener;

import standin.StandIn;

/**
 * Sign-in hands out an auth code that names the account, made from the game's package name (the JJ
 * server asks the Smartisan server for the account behind it). Every answer comes later on the main
 * looper. Pay fails ("cancel") unless a test called StandIn.setPaidForTest(true). The last sign-in
 * and pay listeners are kept, so that a test can play the vendor's other results.
 */
public class SmartisanApi {
    private static final SmartisanApi instance = new SmartisanApi();
    public static SmartisanLoginListener loginListener;
    public static SmartisanPayListener payListener;
    private String packageName = "";

    public static SmartisanApi getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        packageName = activity.getPackageName();
    }

    public void setPlayerData(Context context, String eventName, String openId, SmartisanPlayerData data) {
    }

    public void login(Activity activity, final SmartisanLoginListener listener) {
        loginListener = listener;
        final String code = packageName.isEmpty() ? "" : "sm" + Integer.toHexString(packageName.hashCode());
        StandIn.later(() -> {
            if (code.isEmpty()) {
                listener.onFail("not init", 1);
            } else {
                listener.onSuccess(code);
            }
        });
    }

    public void pay(Activity activity, String openId, String token, final String orderId, String name, int price,
            String extra, final SmartisanPayListener listener) {
        payListener = listener;
        final boolean paid = StandIn.paid();
        StandIn.later(() -> {
            if (paid) {
                listener.onSuccess(orderId);
            } else {
                listener.onFail("cancel");
            }
        });
    }
}
