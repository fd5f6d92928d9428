package cn.jj.channel;

import static cn.jj.channel.ChannelJobs.codes;
import static cn.jj.channel.ChannelJobs.hear;
import static cn.jj.channel.ChannelJobs.payUnpaidThenPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.smartisan.gamesdk.SmartisanApi;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Smartisan channel (124) through TKOpenSDK, with the Smartisan SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SmartisanChannelTest.App.class)
public class SmartisanChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":124}");
        }
    }

    @Test
    public void initAndLoginWithTheAuthCodeThenJJ() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertEquals("sm" + Integer.toHexString(game.activity.getPackageName().hashCode()), user.getString("PartnerUserID"));
        assertEquals(124, game.sdk.getChannelValue());
        assertFalse(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
    }

    @Test
    public void payPlacesJJOrderThenSmartisanAnswersUnpaid() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("1|cancel@type2", payUnpaidThenPaid(game));
    }

    @Test
    public void roleLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        game.sdk.uploadUserInfo("no json", game.cb("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(List.of("0|上传角色信息成功", "1|上传角色信息失败"), game.answers("role"));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));
        assertEquals(List.of("231|"), game.answers("logout"));
        assertEquals(List.of("2|"), game.answers("exit"));
    }

    @Test
    public void smartisanResultsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        hear(game, 125);
        SmartisanApi.loginListener.onFail("network", 3);
        SmartisanApi.loginListener.onCancel();
        SmartisanApi.loginListener.onSuccess("");
        SmartisanApi.payListener.onPending("wait");
        assertEquals(List.of("103", "102", "1"), codes(game.answers("login")).subList(1, 4));
        assertEquals(List.of("203|wait"), game.answers("t125"));
    }
}
