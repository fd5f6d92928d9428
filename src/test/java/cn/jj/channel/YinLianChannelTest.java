package cn.jj.channel;

import static cn.jj.channel.ChannelJobs.codes;
import static cn.jj.channel.ChannelJobs.payUnpaidThenPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import pay.winner.cn.paylibrary.utils.PaySDK;

/** The YinLian channel (127) through TKOpenSDK, with the UnionPay channel SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YinLianChannelTest.App.class)
public class YinLianChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":127,\"accountId\":\"a1\",\"appId\":\"y1\"}");
        }
    }

    public static class NoKeys extends ChannelTestApp {
        public NoKeys() {
            super("{\"channel\":127}");
        }
    }

    @Test
    public void initAndLoginThroughUnionPayThenJJ() throws Exception {
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("0"));
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("yl"));
        assertEquals(127, game.sdk.getChannelValue());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
    }

    @Test
    @Config(application = NoKeys.class)
    public void missingAccountIdFailsAppInitAndLogin() {
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("5"));
        GameHost game = new GameHost().initAndLogin();
        assertEquals(List.of("1|channel login failed"), game.answers("login"));
    }

    @Test
    public void payPlacesJJOrderThenUnionPayAnswersUnpaid() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("202|cancel pay@type2", payUnpaidThenPaid(game));
    }

    @Test
    public void roleLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("role"));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(List.of("0|"), game.answers("logout"));
        assertEquals(List.of("2|"), game.answers("exit"));
    }

    @Test
    public void unionPayResultsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        PaySDK.loginCallBack.LoginSwitch();
        PaySDK.loginCallBack.LoginFailure();
        PaySDK.loginCallBack.LoginSucceed("");
        assertEquals(List.of("101", "1", "1"), codes(game.answers("login")).subList(1, 4));
    }
}
