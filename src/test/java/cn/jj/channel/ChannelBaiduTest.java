package cn.jj.channel;

import static org.junit.Assert.assertEquals;

import cn.jj.channel.separate.online.TKOnlineChannelBaidu;
import cn.jj.router.JJRouterManager;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;


/** The Baidu channel (110) through TKOpenSDK, with the Baidu SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelBaiduTest.App.class)
public class ChannelBaiduTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":110,\"appID\":1001,\"appKey\":\"kbd\",\"debug\":\"0\"}");
        }
    }

    @Test
    public void initAndLoginThroughBaiduThenJJ() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(List.of("0|init success"), game.answers("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertEquals(BDGameSDK.getLoginUid(), user.getString("PartnerUserID"));
        assertEquals("TKOnlineChannelBaidu", game.sdk.getChannelName());
    }

    @Test
    public void payRoleLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\"}", game.cb("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        game.sdk.logout(game.activity, game.cb("logout"));
        GameHost.settle();
        assertEquals("202|玩家取消支付", game.answers("pay").get(0));
        JSONObject order = ChannelJobs.lastOrder();
        assertEquals(BDGameSDK.getLoginUid(), order.optString("PartnerUserID"));
        assertEquals(List.of("0|上传角色信息成功"), game.answers("role"));
        assertEquals("{\"isIgnore\":true}", game.msg("realName"));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));
        assertEquals(Integer.valueOf(231), game.code("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("exit"));
    }

    @Test
    public void baiduCodesAndBadInputMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        for (int type : new int[] {121, 122, 125}) {
            JJRouterManager.addCallback(type, game.cb("codes"), false);
        }
        IResponse<PayOrderInfo> pay = ReflectionHelpers.getStaticField(BDGameSDK.class, "payResponse");
        for (int code : new int[] {0, -31, -32, -7}) {
            pay.onResponse(code, "", null);
        }
        IResponse<Void> login = ReflectionHelpers.getStaticField(BDGameSDK.class, "loginResponse");
        login.onResponse(-20, "", null);
        login.onResponse(5, "", null);
        ReflectionHelpers.<IResponse<Void>>getStaticField(BDGameSDK.class, "sessionInvalidListener").onResponse(0, "", null);
        ReflectionHelpers.<IResponse<Void>>getStaticField(BDGameSDK.class, "changeAccountListener").onResponse(-21, "", null);
        game.sdk.doPay(game.activity, "no json", game.cb("codes"));
        TKOnlineChannelBaidu unconfigured = new TKOnlineChannelBaidu();
        unconfigured.initInApplication(game.activity.getApplication(), "{\"appID\":0}");
        unconfigured.initInSplashActivity(game.activity);
        assertEquals(List.of("0", "1", "203", "-7", "102", "1", "101", "101", "5", "1"), ChannelJobs.codes(game.answers("codes")));
    }
}
