/*
 * Stand-in for the JJ game SDK (cn.jj.jjgamesdk.jjgamesdkui.JJGameSDK, the official channel's own
 * sign-in, pay and account SDK with its own pages, which is not in this tree): only what
 * TKOnlineChannelRalleVia calls.
 */
package cn.jj.jjgamesdk.jjgamesdkui;

import static standin.StandIn.json;
import static standin.StandIn.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jj.configure.ConfigMgrImpl;
import cn.jj.unioncore.def.TKAPIConst;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

import standin.StandIn;

/**
 * Every result comes later on the main looper as an event (type, errCode, result) to the listener.
 * A call returns 2 before init, 6 where it needs a login and none is there, 5 for bad input. The
 * account is made from the lobby's start parameters, or else from the package name and app id.
 * Its real name is unset until setRealIDInfo gets a name and an 18-character ID (the birth date in
 * the ID tells whether the player is an adult); after a login and after each real-name change the
 * anti-addiction state is reported (92 done: a verified adult; 93 not done). Pay answers "user
 * cancelled" (10201) unless a test called StandIn.setPaidForTest(true). Goods come from
 * standin/jj_goods.json (the app id's list, or list "0"). Pages have no user: the real-name page,
 * the Alipay checks and the close-account page are closed without a request, the album without a
 * photo.
 */
public class JJGameSDK {
    private static final int UNINIT = TKAPIConst.TK_RESULT_SDKUNINIT;
    private static final int PARAM_ERROR = TKAPIConst.TK_RESULT_PARAM_ERROR;
    private static final int NO_LOGIN = TKAPIConst.TK_RESULT_NO_LOGIN;
    private static final int NOT_INSTALL = TKAPIConst.TK_RESULT_NOT_INSTALL;
    private static final int PAGE_CLOSED = 10100;
    private static JJGameSDK instance;

    private final Context context;
    private IJJGameSDKEventListener listener;
    private boolean inited;
    private int appId;
    private String lobbyParam = "";
    private JSONObject user;
    private long loginTime;
    /** UserID -> adult, for the accounts whose real name is set. */
    private final Map<Long, Boolean> realNamed = new HashMap<>();
    private boolean personalRecom = true;

    private JJGameSDK(Context context) {
        this.context = context;
    }

    /** One SDK per application. */
    public static JJGameSDK getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new JJGameSDK(app);
        }
        return instance;
    }

    public static void initMediaStatisticsSDK(int adPlatformType, Activity act, String param) {
    }

    public static void logActionMediaStatisticsSDK(int adPlatformType, String actionType, String actionParam) {
    }

    public void init(int appId) {
        this.appId = appId;
        inited = true;
    }

    public void uninit() {
        inited = false;
        user = null;
    }

    public void setEventListener(IJJGameSDKEventListener listener) {
        this.listener = listener;
    }

    public void setJJLobbyStartParam(Intent intent) {
        lobbyParam = lobbyParam(intent);
    }

    /** Started again by the lobby with another account: the current one is logged out (event 11). */
    public void multiStartFromLobby(Activity act, Intent intent) {
        String param = lobbyParam(intent);
        if (param.isEmpty() || param.equals(lobbyParam)) {
            return;
        }
        lobbyParam = param;
        if (user != null) {
            user = null;
            answer(11, 0, "");
        }
    }

    public int login(Activity act) {
        if (!inited) {
            return UNINIT;
        }
        boolean lobby = !lobbyParam.isEmpty();
        long userId = ((lobby ? lobbyParam : context.getPackageName() + "/" + appId).hashCode() & 0x7fffffffL) + 10000;
        user = json("UserID", userId, "Nickname", "JJ" + userId, "LoginType", lobby ? 3 : 1);
        loginTime = System.currentTimeMillis();
        answer(1, 0, user.toString());
        antiAddiction();
        return 0;
    }

    public boolean isCurrentLogin() {
        return user != null;
    }

    public void logout() {
        user = null;
        answer(11, 0, "");
    }

    public int getGoodsList() {
        int ret = state(false);
        if (ret == 0) {
            answer(21, 0, StandIn.payConf(String.valueOf(appId)).toString());
        }
        return ret;
    }

    public int doPay(String order, Activity act) {
        return pay(order);
    }

    public int doPayForJJCurrency(String orderParam, Activity act) {
        return pay(orderParam);
    }

    public void setGameInfo(String gameInfo) {
        JSONObject info = parse(gameInfo);
        answer(78, info.optString("GameRoleID").isEmpty() ? PARAM_ERROR : 0, info.toString());
    }

    public void setGameRoleInfo(String roleInfo) {
    }

    public void setUnitySDKInfo(String info) {
    }

    public int setCollectedUserInfos(String info) {
        return state(false);
    }

    public int getSSORequestToken(String key) {
        return token(3, key);
    }

    public int getOtherAppOIDRequestToken(String otherAppKey) {
        return token(10, otherAppKey);
    }

    public int queryAccountInfo(int type) {
        int ret = state(true);
        if (ret == 0) {
            answer(61, 0, json("Type", type, "UserID", user.optLong("UserID"), "Nickname", user.optString("Nickname")).toString());
        }
        return ret;
    }

    public int openAccountInfo(Activity act) {
        return state(true);
    }

    public int openAccountSubPage(int pageIndex) {
        return page(62, 0, json("pageIndex", pageIndex));
    }

    public int getOnlineTimeConditionInfo() {
        int ret = state(true);
        if (ret == 0) {
            answer(112, 0, json("OnlineTime", (System.currentTimeMillis() - loginTime) / 1000).toString());
        }
        return ret;
    }

    public int getRealIDInfo(int idCardType) {
        int ret = state(true);
        if (ret == 0) {
            answer(73, 0, realName().toString());
        }
        return ret;
    }

    public int setRealIDInfo(Activity act, int idCardType, String idCard, String realName, int bizSrc) {
        int ret = state(true);
        if (ret != 0 || realName == null || realName.isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return ret != 0 ? ret : PARAM_ERROR;
        }
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        realNamed.put(user.optLong("UserID"), today - Integer.parseInt(idCard.substring(6, 14)) >= 180000);
        answer(77, 0, realName().toString());
        antiAddiction();
        return 0;
    }

    public int openSetRealIDPage(Activity act) {
        return page(74, realNamed.containsKey(user == null ? 0L : user.optLong("UserID")) ? 0 : PAGE_CLOSED, realName());
    }

    public int setRealIDByAliZFBAuth(String zfbAppid, Activity act) {
        return zfbAppid == null || zfbAppid.isEmpty() ? PARAM_ERROR : page(81, PAGE_CLOSED, json("zfbAppid", zfbAppid));
    }

    public int aliZFBCertify(String zfbAppid, Activity act) {
        return zfbAppid == null || zfbAppid.isEmpty() ? PARAM_ERROR : page(82, PAGE_CLOSED, json("zfbAppid", zfbAppid));
    }

    public int queryFinaceInfo(String queryParam) {
        return page(111, 0, json("Received", queryParam));
    }

    public int getUserCookiesForWebPage() {
        return page(79, 0, json("UserID", user == null ? 0 : user.optLong("UserID")));
    }

    public int collectUserInfo(String info) {
        return page(115, 0, json("Received", info));
    }

    public int serviceGeneralRequest(String param) {
        return param == null || param.isEmpty() ? PARAM_ERROR : page(200, 0, json("Received", param));
    }

    public int openPrivacyListPage() {
        int ret = state(false);
        if (ret == 0) {
            answer(37, 0, "");
        }
        return ret;
    }

    /** The page is shown, then closed (event 30). */
    public int openCommonWebPage(String url, String title) {
        int ret = url == null || url.isEmpty() ? PARAM_ERROR : state(false);
        if (ret == 0) {
            answer(30, 0, json("url", url, "title", title).toString());
        }
        return ret;
    }

    /** No photo is picked (10002, as the album bridge reports a cancel). */
    public int openSystemAlbum(Activity act, boolean isOriginal) {
        int ret = state(false);
        if (ret == 0) {
            answer(35, 10002, json("isOriginal", isOriginal).toString());
        }
        return ret;
    }

    public int setPersonalRecomConfig(boolean isOpen) {
        int ret = page(113, 0, json("isOpen", isOpen));
        if (ret == 0) {
            personalRecom = isOpen;
        }
        return ret;
    }

    public int getPersonalRecomConfig() {
        return page(114, 0, json("isOpen", personalRecom));
    }

    public int openJJCloseAccountPage() {
        return page(36, 10342, json("UserID", user == null ? 0 : user.optLong("UserID")));
    }

    public int showFloatBall(Activity act, int originX, int originY) {
        return state(true);
    }

    public void hideFloatBall() {
    }

    public void setGameConfig(String config) {
    }

    /** The platform client's SAS address (the kernel's server list). */
    public void setSasAddr(String ip, short port) {
        ConfigMgrImpl.getInstance(context).setSasAddr(ip, port);
    }

    public String getADPackChannel() {
        return ConfigMgrImpl.getInstance(context).getADPackChannel();
    }

    /** The mini program runs in WeChat, when it is installed. */
    public int launchMiniProgram(int platformType, String miniParam) {
        if (miniParam == null || miniParam.isEmpty()) {
            return PARAM_ERROR;
        }
        return context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null ? NOT_INSTALL : 0;
    }

    private int pay(String order) {
        int ret = state(true);
        if (ret != 0) {
            return ret;
        }
        JSONObject req = parse(order);
        JSONObject goods = StandIn.findGoods(StandIn.payConf(String.valueOf(appId)), req.optString("GoodsID"));
        if (goods == null) {
            return PARAM_ERROR;
        }
        answer(22, StandIn.paid() ? 0 : 10201, json("GoodsID", goods.optString("GoodsID"), "GoodsName", goods.optString("GoodsName"),
                "MoneyAmount", goods.optInt("MoneyAmount"), "AppOrder", req.optString("AppOrder")).toString());
        return 0;
    }

    private int token(int event, String key) {
        int ret = key == null || key.isEmpty() ? PARAM_ERROR : state(true);
        if (ret == 0) {
            answer(event, 0, json("Token", Integer.toHexString((key + "/" + user.optLong("UserID") + "/" + loginTime).hashCode()),
                    "UserID", user.optLong("UserID")).toString());
        }
        return ret;
    }

    /** A call that needs a login and answers with one event. */
    private int page(int event, int errCode, JSONObject result) {
        int ret = state(true);
        if (ret == 0) {
            answer(event, errCode, result.toString());
        }
        return ret;
    }

    private void antiAddiction() {
        Boolean adult = realNamed.get(user.optLong("UserID"));
        answer(adult != null && adult ? 92 : 93, 0, realName().toString());
    }

    /** Govv 1 verified, 3 not verified. */
    private JSONObject realName() {
        Boolean adult = user == null ? null : realNamed.get(user.optLong("UserID"));
        return json("Govv", adult == null ? 3 : 1, "IsAdult", adult != null && adult);
    }

    private int state(boolean needLogin) {
        if (!inited) {
            return UNINIT;
        }
        return needLogin && user == null ? NO_LOGIN : 0;
    }

    private void answer(final int type, final int errCode, final String result) {
        final IJJGameSDKEventListener target = listener;
        if (target != null) {
            StandIn.later(() -> target.onMsgResp(type, errCode, result));
        }
    }

    private static String lobbyParam(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        StringBuilder param = new StringBuilder();
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            param.append(key).append('=').append(extras.get(key)).append('&');
        }
        return param.toString();
    }
}
