/*
 * Stand-in for the MuMu (yofun) game SDK (com.netease.yofun.external, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelMuMu and MumuWelcomeActivity call.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.function.Consumer;

import standin.StandIn;

/**
 * Every result goes to the HubAction registered last, later on the main looper. The account is made
 * from the game's package name. Pay answers 9002 (cancelled) unless a test called
 * StandIn.setPaidForTest(true); quitting is confirmed.
 */
public class Api {
    private static final Api instance = new Api();
    private HubAction hub;
    private String packageName = "";

    public static Api getInstance() {
        return instance;
    }

    public void applicationAttach(Application application) {
    }

    public void applicationCreate(Application application) {
        packageName = application.getPackageName();
    }

    public void setDebugMode(boolean debug) {
    }

    public void register(HubAction action) {
        hub = action;
    }

    public void unregister(HubAction action) {
        if (hub == action) {
            hub = null;
        }
    }

    public void login(Activity activity) {
        final String uid = "mumu" + Integer.toHexString(packageName.hashCode());
        final UserInfo user = new UserInfo(uid, uid + "-" + System.currentTimeMillis(), "mumu_" + uid);
        answer(action -> action.onLogin(0, "", user));
    }

    public void logout(Activity activity) {
        answer(HubAction::onLogout);
    }

    public void pay(Activity activity, final PayInfo payInfo) {
        final boolean paid = StandIn.paid();
        answer(action -> action.onPay(paid ? 0 : 9002, paid ? "" : "cancel", payInfo));
    }

    public void quit(Activity activity) {
        answer(action -> action.onQuit(true));
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
    }

    /** Hands the result later to the HubAction registered now (none: nobody hears it). */
    private void answer(final Consumer<HubAction> result) {
        final HubAction action = hub;
        if (action != null) {
            StandIn.later(() -> result.accept(action));
        }
    }
}
