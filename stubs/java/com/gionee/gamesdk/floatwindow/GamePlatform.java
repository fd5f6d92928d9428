/*
 * Stand-in for the Gionee (JinLi) game SDK (com.gionee, com.lcstudio, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelJinLi calls.
 */
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;

import com.gionee.gameservice.ui.QuitGameCallback;
import com.gionee.gsp.GnEFloatingBoxPositionModel;

import standin.StandIn;

/**
 * The account is made from the API key and the game's package name; it signs in only after init
 * (which the game runs on a thread of its own), else the sign-in answers an error. Every answer
 * comes later on the main looper; the quit dialog is confirmed. The listeners handed over are kept,
 * so a test can answer other results for the vendor's screens.
 */
public class GamePlatform {
    private static LoginListener loginListener;
    private static QuitGameCallback quitCallback;
    private static volatile String apiKey = "";

    public interface LoginListener {
        void onSuccess(AccountInfo accountInfo);
        void onError(Object info);
        void onCancel();
    }

    public static void init(Activity activity, String key, GnEFloatingBoxPositionModel position) {
        apiKey = key == null ? "" : key;
    }

    public static void loginAccount(Activity activity, boolean autoLogin, final LoginListener listener) {
        loginListener = listener;
        final String packageName = activity.getPackageName();
        StandIn.later(() -> {
            if (apiKey.isEmpty()) {
                listener.onError("not inited");
                return;
            }
            AccountInfo account = new AccountInfo();
            account.mUserId = "gn" + Integer.toHexString((apiKey + "/" + packageName).hashCode());
            account.mPlayerId = "p" + account.mUserId;
            account.mToken = account.mUserId + "-" + System.currentTimeMillis();
            listener.onSuccess(account);
        });
    }

    public static void quitGame(Activity activity, final QuitGameCallback callback) {
        quitCallback = callback;
        StandIn.later(callback::onQuit);
    }
}
