/*
 * Stand-in for the ByteDance union game SDK (com.bytedance.ttgame.tob, a vendor sign-in and billing
 * service that no registry serves): only what TKOnlineChannelToutiao, TKOnlineChannelDouyinZB and
 * TKOnlineChannelMMYu call.
 */
package com.bytedance.ttgame.tob.optional.union.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

public interface IUnionService {
    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    void logout(Activity activity, IAccountCallback<UserInfoResult> callback);

    boolean isLogin();

    void setLogoutCallback(ILogoutCallback callback);

    void realNameVerify(Activity activity, int type, IAccountCallback<UserInfoResult> callback);

    String getRiskControlInfo();

    void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> callback);

    void setPaySuccessListener(PaySuccessListener listener);
}
