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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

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

    private static SDKResponseListener vendor() {
        return ReflectionHelpers.getStaticField(SDKApi.class, "listener");
    }

    @Test
    public void initAndLoginThroughLuDaShiThenJJ() throws Exception {
        GameHost game = new GameHost();
        JSONObject user = VendorResults.signedIn(game);
        assertTrue(user.getString("PartnerUserID").startsWith("lds"));
        assertEquals(126, game.sdk.getChannelValue());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
    }

    @Test
    public void payAnswersUnpaidThenPaid() {
        GameHost game = new GameHost().initAndLogin();
        List<String> pay = ChannelJobs.payUnpaidThenPaidAnswers(game);
        assertEquals("202|pay cancle", pay.get(0));
        assertTrue(pay.get(1).startsWith("0|支付完成！ 订单号:JJ"));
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
        assertEquals("0 0 311 321 2 0", ChannelJobs.roleAndAccountCalls(game));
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
        assertEquals("0 102 1 101", VendorResults.codes(game, "login"));
        assertEquals("1 1 202 1", VendorResults.codes(game, "codes"));
    }
}
