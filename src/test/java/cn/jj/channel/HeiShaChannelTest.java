package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.router.JJRouterManager;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.blackshark.floatview.listener.OnExitListener;
import com.blackshark.gamecenter.sdk.OnLoginProcessListener;
import com.blackshark.gamecenter.sdk.OnPayProcessListener;
import com.blackshark.gamecenter.sdk.SharkOpenPlatform;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.JJPlatformServer;
import standin.StandIn;

/** The HeiSha channel (147) through TKOpenSDK, with the Black Shark SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HeiShaChannelTest.App.class)
public class HeiShaChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":147,\"appId\":\"hs1\",\"appKey\":\"k\"}");
        }
    }

    @After
    public void unpaid() {
        StandIn.setPaidForTest(false);
    }

    @Test
    public void initAndLoginThroughBlackSharkThenJJ() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("0"));
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("bs"));
        assertEquals(147, game.sdk.getChannelValue());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    public void payAnswersUnpaidThenPaid() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.getGoodsList(game.cb("goods"));
        GameHost.settle();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(202), game.code("pay"));
        assertEquals("600", JJPlatformServer.orders().get(JJPlatformServer.orders().size() - 1).optString("MoneyAmount"));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
    }

    @Test
    public void roleRealNameLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo(GameDogChannelTest.ROLE, game.cb("role"));
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\",\"roleLevel\":\"x\"}", game.cb("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(List.of("0", "1"), GameDogChannelTest.codes(game.answers("role")));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));
        assertEquals(List.of("231|"), game.answers("logout"));
        assertEquals(List.of("0|"), game.answers("exit"));
    }

    @Test
    public void blackSharkCodesMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        JJRouterManager.addCallback(129, game.cb("codes"), false);
        OnLoginProcessListener login = ReflectionHelpers.getStaticField(SharkOpenPlatform.class, "loginListener");
        for (int code : new int[] {2, 6, 9}) {
            login.finishLoginProcess(code, null);
        }
        OnPayProcessListener pay = ReflectionHelpers.getStaticField(SharkOpenPlatform.class, "payListener");
        for (int code : new int[] {1, 3, 9, 5, 0}) {
            pay.finishPayProcess(code);
        }
        ReflectionHelpers.<OnExitListener>getStaticField(SharkOpenPlatform.class, "exitListener").onExit(1);
        assertEquals(List.of("103", "102", "1"), GameDogChannelTest.codes(game.answers("login")).subList(1, 4));
        assertEquals(List.of("202", "201", "203", "-5", "0", "1"), GameDogChannelTest.codes(game.answers("codes")));
    }
}
