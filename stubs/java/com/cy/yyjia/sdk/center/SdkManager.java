/*
 * Stand-in for the r8 game SDK (com.cy.yyjia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelDouyuZB calls.
 */
package com.cy.yyjia.sdk.center;

import android.app.Activity;
import android.util.Log;

import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import standin.StandIn;

/**
 * Every result goes to the listener the game set, later on the main looper. The account is made
 * from the package name of the activity given to init; it is real-name verified as an adult. Pay
 * answers "cancelled" unless a test called StandIn.setPaidForTest(true); the exit dialog is
 * confirmed. realNameAuthentication has no listener: nothing answers it.
 */
public class SdkManager {
    private static final String TAG = "StandIn.SdkManager";
    private static final SdkManager INSTANCE = new SdkManager();
    private InitListener initListener;
    private LoginListener loginListener;
    private PayListener payListener;
    private LogoutListener logoutListener;
    private ExitGameListener exitGameListener;
    private ChangePasswordListener changePasswordListener;
    private String hostUrl = "";
    private String uid = "";
    private String sessionId = "";
    private String packageName;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void setInitListener(InitListener listener) {
        initListener = listener;
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void setExitGameListener(ExitGameListener listener) {
        exitGameListener = listener;
    }

    public void setChangePasswordListener(ChangePasswordListener listener) {
        changePasswordListener = listener;
    }

    public void setDebug(boolean debug) {
    }

    public void setHostUrl(String url) {
        hostUrl = url;
    }

    public void init(Activity activity) {
        packageName = activity.getPackageName();
        uid = "";
        sessionId = "";
        final InitListener listener = initListener;
        StandIn.later(() -> listener.onSuccess());
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void login() {
        if (packageName == null) {
            StandIn.later(() -> loginListener.onError("sdk not init"));
            return;
        }
        StandIn.later(() -> {
            uid = "r8" + Integer.toHexString(packageName.hashCode());
            sessionId = uid + "." + System.currentTimeMillis();
            loginListener.onSuccess();
        });
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void uploadRole(String roleId, String roleName, String roleLevel, String serverId) {
        Log.i(TAG, "uploadRole " + roleId + " " + roleName + " " + roleLevel + " " + serverId + " to " + hostUrl);
    }

    public void logout() {
        StandIn.later(() -> {
            uid = "";
            sessionId = "";
            logoutListener.onSuccess();
        });
    }

    public void exitDialog() {
        StandIn.later(() -> exitGameListener.onSuccess());
    }

    public void pay(String serverId, String roleId, String goodsId, String goodsName, String money, final String cpOrderId,
                    String ext) {
        Log.i(TAG, "pay " + cpOrderId + " " + goodsName + " " + money + " server " + serverId + " role " + roleId);
        if (StandIn.paid()) {
            StandIn.later(() -> payListener.onSuccess("1", cpOrderId));
        } else {
            StandIn.later(() -> payListener.onCancel());
        }
    }

    public String getRealName() {
        return uid.isEmpty() ? "" : "实名" + uid;
    }

    public String getIDCard() {
        return uid.isEmpty() ? "" : "11010119900101****";
    }

    public boolean isAuthentication() {
        return !uid.isEmpty();
    }

    public String getAge() {
        return uid.isEmpty() ? "" : "30";
    }

    public void realNameAuthentication() {
        Log.i(TAG, "realNameAuthentication: the r8 real-name page");
    }
}
