/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk / cn.gundam.sdk.shell, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelALi calls.
 */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;

import standin.StandIn;

/**
 * Results are events: later on the main looper, each goes to the registered receiver's methods
 * whose @Subscribe lists it (private ones too, by reflection). Init needs the game id (event 1, or
 * 2 without it); the session id is made from the game id and the game's package name (event 4).
 * Pay answers event 8 (the player left the cashier) unless a test called
 * StandIn.setPaidForTest(true) (event 7, order made); logout answers 13; the exit dialog is
 * confirmed (15). Calls other than init throw AliNotInitException before init, as the vendor does.
 */
public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();
    private SDKEventReceiver receiver;
    private int gameId;
    private boolean inited;
    private String packageName = "";

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (this.receiver == receiver) {
            this.receiver = null;
        }
    }

    public void initSdk(Activity activity, SDKParams params) {
        packageName = activity.getPackageName();
        Object info = params.get("gameParams");
        if (!(info instanceof ParamInfo) || ((ParamInfo) info).getGameId() <= 0) {
            send(2, "gameId missing");
            return;
        }
        gameId = ((ParamInfo) info).getGameId();
        inited = true;
        send(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(4, "ucsid" + Integer.toHexString((gameId + "/" + packageName).hashCode()));
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (params.get("cpOrderId") == null || params.get("amount") == null) {
            throw new IllegalArgumentException("cpOrderId and amount are required");
        }
        OrderInfo order = new OrderInfo(String.valueOf(params.get("cpOrderId")), String.valueOf(params.get("amount")), 0, "");
        send(StandIn.paid() ? 7 : 8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(15);
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!inited) {
            throw new AliNotInitException();
        }
    }

    private void send(final int event, final Object... args) {
        StandIn.later(() -> {
            SDKEventReceiver target = receiver;
            if (target == null) {
                return;
            }
            for (Method method : target.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null) {
                    continue;
                }
                for (int e : subscribe.event()) {
                    if (e == event) {
                        try {
                            method.setAccessible(true);
                            method.invoke(target, args);
                        } catch (ReflectiveOperationException ex) {
                            throw new IllegalStateException("event " + event, ex);
                        }
                    }
                }
            }
        });
    }
}
