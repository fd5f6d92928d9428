/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk.pay;

import android.app.Activity;

import com.huluxia.sdk.SdkEvent;
import com.huluxia.sdk.framework.base.notification.EventNotifyCenter;

import standin.StandIn;

/**
 * The pay page answers (message 1033) later on the main looper: cancelled unless a test called
 * StandIn.setPaidForTest(true).
 */
public class PayMgr {
    private static final PayMgr instance = new PayMgr();

    public static PayMgr getInstance() {
        return instance;
    }

    public void goToPayActivity(Activity activity, final OrderInfo orderInfo) {
        final boolean paid = StandIn.paid();
        StandIn.later(() -> EventNotifyCenter.notifyEvent(SdkEvent.class, SdkEvent.ON_PAY,
                new PayCode(paid ? PayCode.SUCC : PayCode.CANCLE), orderInfo.orderNo));
    }
}
