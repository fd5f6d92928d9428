/*
 * Stand-in for the Gionee (JinLi) game SDK (com.gionee, com.lcstudio, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelJinLi calls.
 */
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;

import standin.StandIn;

/**
 * The cashier takes the order text as it came from the game's server. It answers later on the main
 * looper: the order is created, then the pay fails with "6001" (cancelled) unless a test called
 * StandIn.setPaidForTest(true). The callback is kept, so a test can answer other results.
 */
public class GamePayManager {
    private static final GamePayManager instance = new GamePayManager();
    private GamePayCallBack payCallBack;

    public static GamePayManager getInstance() {
        return instance;
    }

    public void pay(Activity activity, final String orderInfo, final GamePayCallBack callBack) {
        final boolean paid = StandIn.paid();
        payCallBack = callBack;
        StandIn.later(() -> {
            callBack.onCreateOrderSuccess(orderInfo);
            if (paid) {
                callBack.onPaySuccess();
            } else {
                callBack.onPayFail(new Exception("6001"));
            }
        });
    }
}
