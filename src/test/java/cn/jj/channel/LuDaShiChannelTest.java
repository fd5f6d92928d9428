package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.router.JJRouterManager;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.ludashi.sdk.Response;
import com.ludashi.sdk.SDKApi;
import com.ludashi.sdk.SDKResponseListener;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** The LuDaShi channel (126) through TKOpenSDK, with the LuDaShi SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LuDaShiChannelTest.App.class)
public class LuDaShiChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":126,\"cpId\":\"lds1\",\"cpKey\":\"k\"}");
        }
    }

    private static final String ADULT = "0|{\"isIgnore\":false,\"backOnlineTime\":false,\"isAdult\":true,\"age\":-1}";

    @After
    public void unpaid() {
        StandIn.setPaidForTest(false);
    }

    private static SDKResponseListener vendor() {
        return ReflectionHelpers.getStaticField(SDKApi.class, "listener");
    }

    @Test
    public void initAndLoginThroughLuDaShiThenJJ() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("lds"));
        assertEquals(126, game.sdk.getChannelValue());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
    }

    @Test
    public void payAnswersUnpaidThenPaid() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.getGoodsList(game.cb("goods"));
        GameHost.settle();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(List.of("202|pay cancle"), game.answers("pay"));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertTrue(game.msg("pay").startsWith("支付完成！ 订单号:JJ"));
    }

    @Test
    public void realNameFollowsTheJJAccountAndTheLuDaShiScreen() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        vendor().onResponse(new Response.RealNameResponse(1)); // the user finished LuDaShi's real-name screen
        GameHost.settle();
        for (int flag : new int[] {1, 2, 7}) {
            vendor().onResponse(new Response.RealNameResponse(1));
            JJRouterManager.handleMessage(10104, 0, "{\"CMFlag\":" + flag + "}");
        }
        assertEquals(List.of(ADULT, ADULT, "301|need auth realname first!",
                "0|{\"isIgnore\":false,\"backOnlineTime\":false,\"isAdult\":false,\"age\":-1}", "1|"), game.answers("realName"));
        assertEquals(1, game.answers("login").size()); // the renewed JJ login is silent
    }

    @Test
    public void logoutAnswers128AndTheSwitchInLuDaShiAsksForRelogin() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo(GameDogChannelTest.ROLE, game.cb("role"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("role"));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));
        assertEquals(List.of("0|"), game.answers("logout"));
        assertEquals(List.of("2|"), game.answers("exit"));
        assertEquals(1, game.answers("login").size());
        vendor().onResponse(new Response.LogOutResponse(1));
        assertEquals("101|need relogin", game.answers("login").get(1));
    }

    @Test
    public void luDaShiResponsesMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        for (int code : new int[] {0, -1, 5}) {
            vendor().onResponse(new Response.LoginResponse(code, "", ""));
        }
        vendor().onResponse(new Response.LoginResponse(1, "", "t"));
        for (int code : new int[] {-2, -1, 0, 7}) {
            vendor().onResponse(new Response.RechargeResponse(code, "o1"));
        }
        assertEquals(List.of("102", "1", "101"), GameDogChannelTest.codes(game.answers("login")).subList(1, 4));
        assertEquals(List.of("1", "1", "202", "1"), GameDogChannelTest.codes(game.answers("codes")));
    }
}
