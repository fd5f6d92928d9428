package cn.jj.channel;

import static cn.jj.channel.ChannelJobs.codes;
import static cn.jj.channel.ChannelJobs.hear;
import static cn.jj.channel.ChannelJobs.payUnpaidThenPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.nearme.game.sdk.GameCenterSDK;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The Oppo channel (101, and 150 for its own pay product) through TKOpenSDK, with the OPPO SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OppoChannelTest.App.class)
public class OppoChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":101,\"appSecret\":\"s1\"}");
        }
    }

    public static class App150 extends ChannelTestApp {
        public App150() {
            super("{\"channel\":150,\"appSecret\":\"s1\"}");
        }
    }

    @Test
    public void initAndLoginThroughTheOppoChainThenJJ() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("op"));
        assertEquals("TKOnlineChannelOppo", game.sdk.getChannelName());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    public void payPlacesJJOrderThenOppoAnswersUnpaid() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("202|cancel@532", payUnpaidThenPaid(game));
    }

    @Test
    @Config(application = App150.class)
    public void channel150PaysWithItsOwnProduct() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("202|cancel@534", payUnpaidThenPaid(game));
    }

    @Test
    public void roleWithItsExtMapLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\",\"roleLevel\":3,\"extMap\":{\"vip\":\"2\"}}", game.cb("role"));
        GameHost.settle();
        assertEquals(List.of("0|上传角色信息成功"), game.answers("role"));
        assertTrue(ShadowLog.getLogsForTag("TK_OnlineChannelOppo").stream().anyMatch(l -> l.msg.endsWith("extMap{vip=2}")));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(List.of("231|"), game.answers("logout"));
        assertEquals(List.of("0|"), game.answers("exit"));
    }

    @Test
    public void oppoResultsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        hear(game, 125);
        GameCenterSDK.loginCallback.onFailure("fail", 7);
        GameCenterSDK.payCallback.onFailure("relogin", 1010);
        GameCenterSDK.payCallback.onFailure("fail", 7);
        assertEquals(List.of("0", "-7"), codes(game.answers("login")));
        assertEquals(List.of("206", "-7"), codes(game.answers("t125")));
    }
}
