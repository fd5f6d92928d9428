package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.StandIn;

/** The Samsung channel (12) through TKOpenSDK: login parameters from the JJ server (10137), then the vendor login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SamsungChannelTest.App.class)
public class SamsungChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":12,\"appId\":\"3000000001\",\"acId\":\"999\"}");
        }
    }

    public static class NoAppIdApp extends ChannelTestApp {
        public NoAppIdApp() {
            super("{\"channel\":12}");
        }
    }

    @Test
    public void initThenLoginWithTheJJLoginParamsThroughSamsungAndJJ() throws Exception {
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("0"));
        GameHost game = new GameHost();
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        assertEquals(3, shadowOf(game.activity).getLastRequestedPermission().requestedPermissions.length); // one request
        JSONObject user = new JSONObject(game.msg("login"));
        assertEquals(Integer.valueOf(0), game.code("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("ss"));
        game.sdk.channelLogin(game.activity, 0, game.cb("again"));
        GameHost.settle();
        assertEquals(user.getLong("UserID"), new JSONObject(game.msg("again")).getLong("UserID"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        assertEquals(List.of("1|", "0|{\"isIgnore\":false,\"backOnlineTime\":false,\"isAdult\":true,\"age\":-1}"), game.answers("realName"));
    }

    @Test
    @Config(application = NoAppIdApp.class)
    public void withoutAnAppIdInitAnswers5AndTheVendorLoginFails() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(5), game.code("init"));
        assertEquals(Integer.valueOf(1), game.code("login"));
    }

    @Test
    public void payUnpaidIsACancelPaidIsZero() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(202), game.code("pay"));
        JSONObject order = ChannelJobs.lastOrder();
        assertEquals("type2", order.optString("PayProduct"));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
    }

    @Test
    public void accountCallsAnswerWhatTheChannelSupports() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\"}", game.cb("role"));
        XiaoMiChannelTest.accountCalls(game);
        assertEquals(List.of("0|上传角色信息成功"), game.answers("role"));
        assertEquals(Integer.valueOf(0), game.code("exit"));
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
        assertFalse(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
    }
}
