/*
 * Stand-in for the ByteDance union game SDK (com.bytedance.ttgame.tob, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelToutiao, TKOnlineChannelDouyinZB and
 * TKOnlineChannelMMYu call.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionRequestHandler;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionInterceptor;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * init asks the game's permission handler (if one is set) for READ_PHONE_STATE and finishes once the
 * handler answered. The account is made from the game's package name. Pay answers "cancelled" (-104)
 * unless a test called StandIn.setPaidForTest(true); an order paid while its pay screen's activity
 * was already finishing goes to the PaySuccessListener instead (as a missed order). Logout also
 * tells the logout callback; real-name verification succeeds.
 */
public class GBCommonSDK {
    private static final String TAG = "StandIn.GBCommonSDK";
    private static UnionService service;
    private static String openExtraInfo = "";
    /** The last answer the game's permission handler gave (null before any). */
    private static Boolean permissionsGranted;

    public static void onCreate(Application app) {
        service = new UnionService(app.getPackageName());
        openExtraInfo = "";
        permissionsGranted = null;
    }

    public static void init(final Activity activity, final InitCallback callback) {
        StandIn.later(() -> {
            if (service == null) {
                callback.onFailed(-1, "GBCommonSDK.onCreate was not called");
                return;
            }
            IPermissionRequestHandler handler = PermissionInterceptor.getPermissionRequestHandler();
            if (handler == null) {
                callback.onSuccess();
                return;
            }
            handler.requestPermission(new String[] {Manifest.permission.READ_PHONE_STATE}, (granted, permissions, results) -> {
                permissionsGranted = granted;
                Log.i(TAG, "permissions granted:" + granted);
                StandIn.later(callback::onSuccess);
            });
        });
    }

    public static void setGameActivity(Activity activity) {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return type == IUnionService.class ? (T) service : null;
    }

    /** The login's video entry: {"uniq_id":..,"video_id":..}, empty before a login. */
    public static String getOpenExtraInfo() {
        return openExtraInfo;
    }

    private static class UnionService implements IUnionService {
        private final String packageName;
        private boolean loggedIn;
        private ILogoutCallback logoutCallback;
        private PaySuccessListener paySuccessListener;
        /** The callbacks of the requests in progress. */
        private IAccountCallback<UserInfoResult> loginCallback;
        private IAccountCallback<UserInfoResult> verifyCallback;
        private IPayCallback<PayResult> payCallback;
        private final List<PayInfo> missedOrders = new ArrayList<>();

        UnionService(String packageName) {
            this.packageName = packageName;
        }

        private long userId() {
            return 1000000000L + Math.abs(packageName.hashCode() % 1000000000);
        }

        private UserInfoResult account() {
            long userId = userId();
            String token = "bd" + userId + "." + System.currentTimeMillis();
            return new UserInfoResult(0, "success", new UserInfoResult.Data(token,
                    new UserInfoResult.ExtraData(userId, "抖音用户" + userId % 10000)));
        }

        @Override
        public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
            loginCallback = callback;
            final UserInfoResult account = account();
            StandIn.later(() -> {
                loggedIn = true;
                openExtraInfo = "{\"uniq_id\":\"u" + userId() + "\",\"video_id\":\"v" + userId() % 100000 + "\"}";
                loginCallback.onSuccess(account);
            });
        }

        @Override
        public void logout(Activity activity, final IAccountCallback<UserInfoResult> callback) {
            StandIn.later(() -> {
                loggedIn = false;
                openExtraInfo = "";
                if (logoutCallback != null) {
                    logoutCallback.onLogout();
                }
                callback.onSuccess(new UserInfoResult(0, "logout", null));
            });
        }

        @Override
        public boolean isLogin() {
            return loggedIn;
        }

        @Override
        public void setLogoutCallback(ILogoutCallback callback) {
            logoutCallback = callback;
        }

        @Override
        public void realNameVerify(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
            verifyCallback = callback;
            final UserInfoResult account = account();
            StandIn.later(() -> verifyCallback.onSuccess(account));
        }

        @Override
        public String getRiskControlInfo() {
            return "{\"device\":\"" + packageName + "\"}";
        }

        @Override
        public void pay(Activity activity, final PayInfo payInfo, IPayCallback<PayResult> callback) {
            Log.i(TAG, "pay " + payInfo);
            payCallback = callback;
            if (!StandIn.paid()) {
                StandIn.later(() -> payCallback.onFailed(new PayResult(-104, "用户取消支付")));
            } else if (activity.isFinishing()) {
                StandIn.later(() -> {
                    missedOrders.add(payInfo);
                    deliverMissedOrders();
                });
            } else {
                StandIn.later(() -> payCallback.onSuccess(new PayResult(0, "支付成功")));
            }
        }

        @Override
        public void setPaySuccessListener(PaySuccessListener listener) {
            paySuccessListener = listener;
            StandIn.later(this::deliverMissedOrders);
        }

        private void deliverMissedOrders() {
            while (paySuccessListener != null && !missedOrders.isEmpty()) {
                PayInfo order = missedOrders.remove(0);
                paySuccessListener.onPaySuccess(0, order.getCpOrderId(), order.getProductId());
            }
        }
    }
}
