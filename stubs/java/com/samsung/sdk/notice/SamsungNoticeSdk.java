/*
 * Stand-in for the Samsung game pay / login SDK (com.samsung, a vendor sign-in and billing service
 * that no registry serves): only what TKMergedChannelSamsung calls.
 */
package com.samsung.sdk.notice;

import android.app.Activity;

import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

import standin.StandIn;

/** There is no notice to show at login; the quit notice is confirmed (code 0: quit). */
public class SamsungNoticeSdk {
    public static void showLoginNotice(Activity activity, String appId, String loginParam, final SamsungNoticeLoginCallback callback) {
        StandIn.later(() -> callback.noticeLoginCallBack(0, ""));
    }

    public static void showQuitNotice(Activity activity, final SamsungNoticeQuitCallback callback) {
        StandIn.later(() -> callback.noticeQuitCallBack(0, ""));
    }
}
