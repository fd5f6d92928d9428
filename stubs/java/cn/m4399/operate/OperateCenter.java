/*
 * Stand-in for the 4399 operate SDK (cn.m4399.operate, a vendor sign-in and billing service that
 * no registry serves): only what TKOnlineChannel4399 calls.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.text.TextUtils;

import standin.StandIn;

/**
 * Init succeeds with a game key; the account is made from the game key and the game's package
 * name and stays signed in until logout. Every answer comes later on the main looper, through the
 * listener of the call (kept until it answers). Recharge answers 6001 (cancelled) unless a test
 * called StandIn.setPaidForTest(true); the quit dialog is confirmed.
 */
public class OperateCenter {
    private static OperateCenter instance;
    private OperateConfig config = new OperateConfig();
    private String packageName = "";
    private OnInitGlobalListener globalListener;
    private OnLoginFinishedListener loginListener;
    private OnRechargeFinishedListener rechargeListener;
    private User user;

    public static OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public void setConfig(OperateConfig config) {
        this.config = config;
    }

    public void init(Activity activity, final OnInitGlobalListener listener) {
        packageName = activity.getPackageName();
        globalListener = listener;
        final boolean ok = !TextUtils.isEmpty(config.gameKey);
        final User current = user;
        StandIn.later(() -> listener.onInitFinished(ok, current));
    }

    public void setServer(String server) {
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getCurrentAccount() {
        return user;
    }

    public void login(Activity activity, final OnLoginFinishedListener listener) {
        loginListener = listener;
        String uid = "m4399" + Integer.toHexString((config.gameKey + "/" + packageName).hashCode());
        final User account = new User(uid, uid + "-" + System.currentTimeMillis());
        StandIn.later(() -> {
            user = account;
            listener.onLoginFinished(true, 0, account);
        });
    }

    public void logout() {
        user = null;
        final OnInitGlobalListener listener = globalListener;
        if (listener != null) {
            StandIn.later(() -> listener.onUserAccountLogout(true));
        }
    }

    public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        StandIn.later(() -> listener.onQuitGame(true));
    }

    public void recharge(Activity activity, int je, final String mark, String productName, final OnRechargeFinishedListener listener) {
        rechargeListener = listener;
        final boolean paid = StandIn.paid();
        StandIn.later(() -> listener.onRechargeFinished(paid, paid ? 0 : 6001, mark));
    }

    public interface OnInitGlobalListener {
        void onInitFinished(boolean isSuccess, User user);
        void onUserAccountLogout(boolean success);
        void onSwitchUserAccountFinished(boolean isSuccess, User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User user);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean isQuit);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }
}
