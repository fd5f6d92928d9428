/*
 * Stand-in for Tencent's YSDK game SDK (com.tencent.ysdk, a vendor sign-in and billing service that
 * no registry serves): only what TKMergedChannelYYB, TKMergedChannelYYBSPA and TKMergedChannelZiYun call.
 */
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.HashMap;

import standin.StandIn;

/**
 * The account is made from the game's activity and the first platform the login offers. Every
 * answer comes later on the main looper. Pay answers "cancelled" (ret 0, payState 1) unless a test
 * called StandIn.setPaidForTest(true); without a signed-in account it answers flag 3100 (login
 * expired), without zone or goods parameters flag 4002. The account is an adult: no anti-addiction
 * notice is ever sent. The login callback, the anti-addiction listener and the listener of the pay in
 * progress are kept, as YSDK keeps them for its later notices (kick-out, limits, pay result).
 */
public class YSDKApi {
    private static boolean inited;
    private static UserLoginRet user;
    private static IYsdkLoginCallback loginCallback;
    private static PayListener payListener;
    private static AntiAddictListener antiAddictListener;

    public static String getVersion() {
        return "standin-1.0";
    }

    public static void init() {
        inited = true;
    }

    public static void logout() {
        user = null;
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
            long createTime, int level, long balance, HashMap<String, String> ext) {
    }

    public static void buyGoods(String zoneId, String urlParams, byte[] icon, String customExt, final PayListener listener) {
        payListener = listener;
        final PayRet ret = new PayRet();
        if (user == null) {
            ret.ret = 1;
            ret.flag = 3100;
        } else if (zoneId == null || urlParams == null) {
            ret.ret = 1;
            ret.flag = 4002;
        } else {
            ret.payState = StandIn.paid() ? 0 : 1;
        }
        StandIn.later(() -> listener.OnPayNotify(ret));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void loginWithUi(YsdkLoginConfig config, final IYsdkLoginCallback callback) {
        loginCallback = callback;
        ePlatform platform = config.getLoginPlatform()[0];
        String openId = "ysdk" + Integer.toHexString((config.getCouponViewShownInActivityClassName() + "/" + platform).hashCode());
        String time = String.valueOf(System.currentTimeMillis());
        final UserLoginRet ret = new UserLoginRet(openId + "-a" + time, openId + "-r" + time, openId + "-p" + time);
        ret.platform = platform == ePlatform.QQ ? 1 : 2;
        ret.flag = inited ? 0 : -1;
        ret.open_id = openId;
        ret.pf = "desktop_m_" + platform.name().toLowerCase();
        ret.pf_key = Integer.toHexString(ret.pf.hashCode());
        if (!inited) {
            StandIn.later(() -> callback.onYsdkLoginFail(ret));
            return;
        }
        user = ret;
        StandIn.later(() -> callback.onYsdkLoginSuccess(ret, () -> { }));
    }

    public static void queryUserInfo(ePlatform platform, final UserRelationListener listener) {
        final UserRelationRet ret = new UserRelationRet();
        if (user != null) {
            PersonInfo person = new PersonInfo();
            person.nickName = platform.name() + "_" + user.open_id;
            person.pictureSmall = "standin://ysdk/avatar/" + user.open_id;
            person.pictureMiddle = person.pictureSmall;
            person.pictureLarge = person.pictureSmall;
            ret.persons.add(person);
        }
        StandIn.later(() -> listener.OnRelationNotify(ret));
    }

    public static boolean isVisitorState() {
        return false;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }
}
