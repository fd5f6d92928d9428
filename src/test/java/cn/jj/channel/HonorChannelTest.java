package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jj.channel.separate.online.TKOnlineChannelHonor;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.StandIn;

/** The Honor channel (153) through TKOpenSDK: the SDK init signs the player in; HONOR IAP pays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HonorChannelTest.App.class)
public class HonorChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":153,\"honorappid\":\"104000001\",\"honorcpid\":\"890000000001\"}");
        }
    }

    public static class NoAppIdApp extends ChannelTestApp {
        public NoAppIdApp() {
            super("{\"channel\":153}");
        }
    }

    /** The channel keeps the time of the last login in a static: each test is a fresh start of the game. */
    @Before
    public void freshProcess() throws Exception {
        Field last = TKOnlineChannelHonor.class.getDeclaredField("lastLoginTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    @Test
    public void initThenLoginThroughTheSdkInitAndJJ() throws Exception {
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("0"));
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertEquals(Integer.valueOf(0), game.code("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("hnu"));
        assertEquals(5, user.getInt("PartnerID"));
        game.sdk.channelLogin(game.activity, 0, game.cb("again"));
        assertEquals(List.of("103|"), game.answers("again"));
    }

    @Test
    @Config(application = NoAppIdApp.class)
    public void withoutAnAppIdTheSdkInitFailsSoRoleUploadAndExitDoNot() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(-10001), game.code("login"));
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\"}", game.cb("role"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(List.of("1|上传角色信息失败"), game.answers("role"));
        assertEquals(Integer.valueOf(2), game.code("exit"));
    }

    @Test
    public void payUnpaidThenPaidThenAnOwnedProductIsRedeliveredAndConsumed() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(202), game.code("pay"));
        assertEquals("828", ChannelJobs.lastOrder().optString("PayProduct"));

        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(-10406), game.code("pay"));
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
    }

    @Test
    public void roleUploadAnswersOnceAndAccountCalls() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\",\"roleName\":\"n\",\"roleLevel\":3,\"areaId\":\"a1\"}", game.cb("role"));
        XiaoMiChannelTest.accountCalls(game);
        assertEquals(List.of("0|上传角色信息成功"), game.answers("role"));
        assertEquals(Integer.valueOf(0), game.code("exit"));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
        assertFalse(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
    }
}
