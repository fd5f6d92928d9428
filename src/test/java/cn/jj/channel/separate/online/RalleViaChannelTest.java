package cn.jj.channel.separate.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.jj.channel.ChannelMgrImpl;
import cn.jj.channel.ChannelTestApp;
import cn.jj.channel.GameHost;
import cn.jj.jjgamesdk.jjgamesdkui.IJJGameSDKEventListener;
import cn.jj.opensdk.OpenSDKActivity;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.StandIn;

/** The official channel (100 and 156-198) over the JJ game SDK, through TKOpenSDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RalleViaChannelTest.App.class)
public class RalleViaChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":100}");
        }
    }

    public static class App160 extends ChannelTestApp {
        public App160() {
            super("{\"channel\":160}");
        }
    }

    private static final String ID_ADULT = "110101199001011234";

    /** A host whose global callback records type T as "gT". */
    private static GameHost host() {
        GameHost game = new GameHost();
        game.sdk.setGlobleCallback((type, code, msg) -> game.cb("g" + type).onMsgResp(code, msg));
        return game;
    }

    /** The event listener the channel gave the JJ game SDK. */
    private static IJJGameSDKEventListener sdkEvents(Activity activity) throws Exception {
        Field channel = ChannelMgrImpl.class.getDeclaredField("channel");
        channel.setAccessible(true);
        return ((TKOnlineChannelRalleVia) channel.get(ChannelMgrImpl.getInstance(activity))).callback;
    }

    @Test
    public void appAndActivityInitThenLogin() {
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("0")); // 120
        GameHost game = new GameHost();
        game.sdk.channelLogin(game.activity, 0, game.cb("early"));
        assertEquals(List.of("2|"), game.answers("early")); // the SDK has no app id yet
        game.initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        assertEquals(Integer.valueOf(0), game.code("login"));
        assertEquals(1, JSONUtils.getInt(game.msg("login"), "LoginType", 0));
        assertTrue(game.sdk.boolInvokeSync(game.activity, 1001, ""));
        assertEquals("TKOnlineChannelRalleVia", game.sdk.getChannelName());
        assertTrue(game.sdk.isJJChannel(game.activity));
        assertEquals("100", game.sdk.stringInvokeSync(game.activity, 1066, ""));
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_SET_REALIDINFO_BY_API));
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_CLOSE_ACCOUNT));
        assertFalse(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    @Config(application = App160.class)
    public void subChannelRunsTheSameClass() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("login"));
        assertEquals("TKOnlineChannelRalleVia", game.sdk.getChannelName());
        assertEquals(160, game.sdk.getChannelValue());
        assertTrue(game.sdk.isJJChannel(game.activity));
        assertEquals("160", game.sdk.stringInvokeSync(game.activity, 1066, ""));
    }

    @Test
    public void lobbyStartThenReloginCancelAndKickEvents() throws Exception {
        GameHost game = new GameHost();
        ActivityController<OpenSDKActivity> lobby = Robolectric.buildActivity(OpenSDKActivity.class,
                new Intent().putExtra("LobbyUser", "u1")).setup();
        game.initAndLogin();
        assertEquals(3, JSONUtils.getInt(game.msg("login"), "LoginType", 0)); // the lobby's account
        lobby.newIntent(new Intent().putExtra("LobbyUser", "u1"));
        GameHost.settle();
        assertEquals(1, game.answers("login").size()); // same account: nothing happens
        lobby.newIntent(new Intent().putExtra("LobbyUser", "u2"));
        GameHost.settle();
        assertEquals("101|need relogin", game.answers("login").get(1));
        assertFalse(game.sdk.boolInvokeSync(game.activity, 1001, ""));

        IJJGameSDKEventListener events = sdkEvents(game.activity);
        events.onMsgResp(5, 3, "cancel");
        events.onMsgResp(91, 0, "kicked");
        events.onMsgResp(1, 7, "refused");
        assertEquals(List.of("102|cancel", "106|kicked", "-7|errorCode:-7 message:refused"),
                game.answers("login").subList(2, 5));
    }

    @Test
    public void logoutThenExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.logout(game.activity, game.cb("logout"));
        GameHost.settle();
        assertEquals(List.of("0|"), game.answers("logout"));
        assertEquals(1, game.answers("login").size());
        assertFalse(game.sdk.boolInvokeSync(game.activity, 1001, ""));
        game.sdk.exit(game.activity, game.cb("exit"));
        assertEquals(List.of("2|"), game.answers("exit"));
        game.sdk.channelLogin(game.activity, 0, game.cb("again"));
        assertEquals(Integer.valueOf(2), game.code("again")); // uninit
    }

    @Test
    public void goodsAndPay() {
        GameHost game = new GameHost();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        assertEquals(List.of("2|"), game.answers("pay")); // no app id yet
        game.initAndLogin();
        game.sdk.getGoodsList(game.cb("goods"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("goods"));
        assertTrue(game.msg("goods").contains("\"GoodsName\":\"60金币\""));

        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\",\"AppOrder\":\"o1\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(202), game.code("pay")); // unpaid: the user cancelled
        assertEquals("o1", JSONUtils.getString(game.msg("pay"), "AppOrder", ""));
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"9\"}", game.cb("pay"));
        assertEquals(Integer.valueOf(5), game.code("pay"));
        game.sdk.commonInvoke(game.activity, 1013, "{\"orderParam\":\"{\\\"GoodsID\\\":1002}\"}", game.cb("jjPay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(202), game.code("jjPay"));

        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
        assertEquals(3000, JSONUtils.getInt(game.msg("pay"), "MoneyAmount", 0));
        game.sdk.commonInvoke(game.activity, 1013, "{\"orderParam\":\"{\\\"GoodsID\\\":1001}\"}", game.cb("jjPay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("jjPay"));
    }

    @Test
    public void roleUpload() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\",\"areaId\":\"a1\"}", game.cb("role"));
        game.sdk.uploadUserInfo("{\"areaId\":\"a1\"}", game.cb("role"));
        game.sdk.uploadUserInfo("not json", game.cb("role"));
        GameHost.settle();
        List<String> answers = game.answers("role");
        assertEquals("1|上传角色信息失败", answers.get(0));
        assertEquals("r1", JSONUtils.getString(answers.get(1).substring(2), "GameRoleID", ""));
        assertEquals("a1", JSONUtils.getString(answers.get(2).substring(2), "GameAreaID", "")); // no role id: refused
        assertTrue(answers.get(2).startsWith("5|"));
    }

    @Test
    public void realNameSetRealIdAuthAndAntiAddiction() {
        GameHost game = host().initAndLogin();
        assertEquals(List.of("0|{\"Govv\":3,\"IsAdult\":false}"), game.answers("g3004"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        GameHost.settle();
        assertEquals("301|{\"isIgnore\":true,\"backOnlineTime\":false,\"isAdult\":false,\"age\":-1}", game.answers("realName").get(0));
        assertEquals(Integer.valueOf(312), game.code("auth"));

        game.sdk.setRealIDInfo(game.activity, 0, "张三", ID_ADULT, 0, game.cb("realId"));
        GameHost.settle();
        assertEquals(List.of("0|{\"Govv\":1,\"IsAdult\":true}"), game.answers("realId"));
        assertEquals(Integer.valueOf(0), game.code("g3003"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        GameHost.settle();
        assertEquals("0|{\"isIgnore\":true,\"backOnlineTime\":false,\"isAdult\":true,\"age\":-1}", game.answers("realName").get(1));
        assertEquals(Integer.valueOf(0), game.code("auth"));

        game.sdk.setRealIDInfo(game.activity, 0, "张三", "12", 0, game.cb("realId"));
        assertEquals(Integer.valueOf(5), game.code("realId"));
        game.sdk.setRealIDInfo(game.activity, 0, "李四", "110101" + (java.time.LocalDate.now().getYear() - 10) + "01011234", 0, game.cb("realId"));
        GameHost.settle();
        assertEquals(2, game.answers("g3004").size()); // a minor: anti-addiction not done
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        GameHost.settle();
        assertTrue(game.msg("realName").contains("\"isAdult\":false"));
        assertEquals(Integer.valueOf(0), game.code("realName"));
    }

    @Test
    public void closeAccount() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.closeAccount(game.activity, "", game.cb("close"));
        GameHost.settle();
        assertEquals(Integer.valueOf(10342), game.code("close")); // the page closed without a request
        assertEquals(JSONUtils.getString(game.msg("login"), "UserID", ""), JSONUtils.getString(game.msg("close"), "UserID", "x"));
    }

    @Test
    public void commonInvokeAnswersOnEachRouterType() {
        GameHost game = host();
        game.sdk.initInActivity(game.activity, 1001, game.cb("init"));
        game.sdk.commonInvoke(game.activity, 1005, "{}", game.cb("early"));
        assertEquals(List.of("6|"), game.answers("early")); // not logged in
        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        GameHost.settle();
        Object[][] calls = {
                {1002, "{\"key\":\"k\"}", 0}, {1003, "{\"otherAppKey\":\"o\"}", 0}, {1005, "{}", 0},
                {1006, "{\"pageIndex\":2}", 0}, {1007, "{}", 0}, {1008, "{}", 0}, {1010, "{}", 10100},
                {1009, "{\"idCard\":\"" + ID_ADULT + "\",\"realName\":\"张三\"}", 0}, {1011, "{\"zfbAppid\":\"z\"}", 10100},
                {1012, "{\"zfbAppid\":\"z\"}", 10100}, {1057, "{}", 0}, {1063, "{\"queryParam\":\"q\"}", 0},
                {1065, "{}", 0}, {1070, "{}", 10002}, {1071, "{\"isOpen\":false}", 0}, {1072, "{}", 0},
                {1074, "{\"info\":\"i\"}", 0}, {1081, "{\"serviceGeneralParam\":\"s\"}", 0}};
        for (Object[] call : calls) {
            game.sdk.commonInvoke(game.activity, (Integer) call[0], (String) call[1], game.cb("ci" + call[0]));
        }
        GameHost.settle();
        for (Object[] call : calls) {
            assertEquals("type " + call[0], call[2], game.code("ci" + call[0]));
        }
        game.sdk.commonInvoke(game.activity, 1081, "{}", game.cb("bad"));
        assertEquals(List.of("5|"), game.answers("bad")); // refused at once
        assertTrue(game.msg("ci1002").contains("\"Token\""));
        assertEquals(2, JSONUtils.getInt(game.msg("ci1006"), "pageIndex", 0));
        assertEquals("q", JSONUtils.getString(game.msg("ci1063"), "Received", ""));
        assertEquals("0|{\"isOpen\":false}", game.answers("ci1072").get(0));
        assertEquals(List.of("0|{\"Govv\":3,\"IsAdult\":false}"), game.answers("ci1008"));
        game.sdk.commonInvoke(game.activity, 1076, "{\"url\":\"https://page.example/a\",\"title\":\"t\"}", game.cb("ci1076"));
        game.sdk.commonInvoke(game.activity, 1076, "{}", game.cb("ci1076"));
        GameHost.settle();
        assertEquals("5|", game.answers("g3002").get(0)); // no url: refused at once
        assertEquals("https://page.example/a", JSONUtils.getString(game.msg("g3002"), "url", ""));
        assertEquals(0, game.answers("ci1076").size());
    }

    @Test
    public void commonInvokeSyncThroughTheTypedWrappers() {
        GameHost game = new GameHost();
        assertEquals(2, game.sdk.intInvokeSync(game.activity, 1004, ""));
        game.initAndLogin();
        Activity a = game.activity;
        assertEquals(0, game.sdk.intInvokeSync(a, 1004, ""));
        assertEquals(0, game.sdk.intInvokeSync(a, 1014, "{\"sasAddrIP\":\"127.0.0.1\",\"port\":4000}"));
        assertEquals(0, game.sdk.intInvokeSync(a, 1067, "{\"originX\":1,\"originY\":2}"));
        assertEquals(0, game.sdk.intInvokeSync(a, 1068, ""));
        assertEquals(0, game.sdk.intInvokeSync(a, 1069, "{\"config\":\"c\"}"));
        assertEquals(0, game.sdk.intInvokeSync(a, 1073, "{\"info\":\"i\"}"));
        assertEquals(5, game.sdk.intInvokeSync(a, 1077, "{\"platformType\":1}"));
        assertEquals(8, game.sdk.intInvokeSync(a, 1077, "{\"platformType\":1,\"miniParam\":\"m\"}")); // no WeChat
        assertEquals(0, game.sdk.intInvokeSync(a, 1500, "{\"adPlatformType\":2,\"param\":\"p\"}"));
        assertEquals(0, game.sdk.intInvokeSync(a, 1501, "{\"actionType\":\"pay\",\"actionParam\":\"p\"}"));
        assertEquals(0, game.sdk.intInvokeSync(a, 1502, "{\"roleId\":\"r1\"}"));
        assertEquals(-1000, game.sdk.intInvokeSync(a, 1082, "{}"));
        assertEquals("", game.sdk.stringInvokeSync(a, 9999, ""));
    }

    @Test
    public void sdkEventsReachTheirRouterTypes() throws Exception {
        GameHost game = new GameHost();
        game.sdk.initInActivity(game.activity, 1001, game.cb("init"));
        IJJGameSDKEventListener events = sdkEvents(game.activity);
        int[][] map = {{2, 20}, {3, 2003}, {10, 2002}, {21, 124}, {30, 2035}, {31, 2007}, {32, 2008}, {33, 2010},
                {34, 2011}, {35, 2027}, {36, 134}, {37, 2013}, {38, 2009}, {61, 2004}, {62, 2005}, {71, 2014},
                {72, 2015}, {73, 2016}, {74, 2018}, {76, 2023}, {77, 2017}, {78, 126}, {79, 2026}, {80, 2022},
                {81, 2019}, {82, 2020}, {92, 2036}, {93, 2037}, {111, 2024}, {112, 2006}, {113, 2028},
                {114, 2029}, {115, 2030}, {200, 2038}};
        for (int[] pair : map) {
            JJRouterManager.addCallback(pair[1], game.cb("r" + pair[1]), true);
            events.onMsgResp(pair[0], 4, "e" + pair[0]);
            assertEquals("event " + pair[0], List.of("4|e" + pair[0]), game.answers("r" + pair[1]));
        }
        int[][] payCodes = {{0, 0}, {10103, 216}, {10204, 207}, {20000, 202}, {10201, 202}, {10202, 203},
                {2153, 211}, {2154, 212}, {2155, 213}, {9, -9}};
        for (int[] pair : payCodes) {
            JJRouterManager.addCallback(125, game.cb("pay" + pair[0]), true);
            events.onMsgResp(22, pair[0], "p");
            assertEquals("pay code " + pair[0], Integer.valueOf(pair[1]), game.code("pay" + pair[0]));
        }
    }
}
