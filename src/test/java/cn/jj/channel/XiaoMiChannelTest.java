package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.StandIn;

/** The XiaoMi channel (4, and 131 for the same class) through TKOpenSDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XiaoMiChannelTest.App.class)
public class XiaoMiChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":4}");
        }
    }

    public static class App131 extends ChannelTestApp {
        public App131() {
            super("{\"channel\":131}");
        }
    }

    @Test
    public void initThenLoginThroughMiAndJJ() throws Exception {
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("0"));
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertEquals(Integer.valueOf(0), game.code("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("mi"));
        assertEquals("TKMergedChannelXiaoMi", game.sdk.getChannelName());
    }

    @Test
    @Config(application = App131.class)
    public void channel131IsTheSameClass() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("TKMergedChannelXiaoMi", game.sdk.getChannelName());
        assertEquals(Integer.valueOf(0), game.code("login"));
    }

    @Test
    public void payUnpaidIsACancelPaidIsZero() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(202), game.code("pay"));
        assertEquals("551", ChannelJobs.lastOrder().optString("PayProduct"));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
    }

    /**
     * Logout, exit, real-name info, auth and online time as the game calls them (answers under
     * those names); the channels that use it answer 231, 311 and 321 to logout, auth and online time.
     */
    static void accountCalls(GameHost game) {
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        GameHost.settle();
        assertEquals(Integer.valueOf(231), game.code("logout"));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));
    }

    @Test
    public void roleUploadAnswersOnceAndAccountCalls() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\"}", game.cb("role"));
        accountCalls(game);
        assertEquals(List.of("0|上传角色信息成功"), game.answers("role"));
        assertEquals(Integer.valueOf(0), game.code("exit"));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
        assertFalse(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
    }
}
