package cn.jj.channel;

import static cn.jj.channel.ChannelJobs.ROLE;
import static cn.jj.channel.ChannelJobs.codes;
import static cn.jj.channel.ChannelJobs.hear;
import static cn.jj.channel.ChannelJobs.payUnpaidThenPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The Meizu channel (108) through TKOpenSDK, with the Meizu SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeizuChannelTest.App.class)
public class MeizuChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":108,\"appId\":\"mz1\",\"appKey\":\"k\"}");
        }
    }

    @Test
    public void initAndLoginThroughMeizuThenJJWithTheGameBar() throws Exception {
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("0"));
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("mz"));
        assertEquals(5, user.getInt("PartnerID"));
        assertEquals(108, game.sdk.getChannelValue());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
        // already online: the Meizu account is logged out first, then logged in again
        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        GameHost.settle();
        assertEquals(List.of("0", "0"), codes(game.answers("login")));
        assertEquals(user.getString("UserID"), new JSONObject(game.msg("login")).getString("UserID"));
        game.sdk.onPause(game.activity);
        game.sdk.onDestroy(game.activity);
        List<String> bar = new ArrayList<>();
        ShadowLog.getLogsForTag("MzGameBar").forEach(l -> bar.add(l.msg));
        assertEquals(List.of("created at position 4 on OpenSDKActivity", "shown", "hidden", "removed"), bar);
    }

    @Test
    public void payPlacesJJOrderThenMeizuAnswersUnpaid() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("202|用户取消@type2", payUnpaidThenPaid(game));
    }

    @Test
    public void roleRealNameLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo(ROLE, game.cb("role"));
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\"}", game.cb("role"));
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\",\"roleName\":\"n\"}", game.cb("role")); // no level
        assertEquals(List.of("0|上传角色信息成功", "5|", "0|上传角色信息成功"), game.answers("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        GameHost.settle();
        game.sdk.authRealName(game.activity, game.cb("auth"));
        GameHost.settle();
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        GameHost.settle();
        assertEquals(List.of("301|need auth realname first!",
                "0|{\"isIgnore\":false,\"backOnlineTime\":false,\"isAdult\":true,\"age\":20}"), game.answers("realName"));
        assertEquals(Integer.valueOf(0), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(List.of("0|"), game.answers("logout"));
        assertEquals(List.of("0|"), game.answers("exit"));
    }

    @Test
    public void meizuResultsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        hear(game, 125, 129, 132);
        MzGameCenterPlatform.loginListener.onLoginResult(2, null, "cancel");
        MzGameCenterPlatform.loginListener.onLoginResult(7, null, "fail");
        MzGameCenterPlatform.payListener.onPayResult(7, null, "fail");
        MzGameCenterPlatform.authenticateListener.onAuthenticateIDResult(2, "");
        MzGameCenterPlatform.authenticateListener.onAuthenticateIDResult(9, "");
        MzGameCenterPlatform.exitListener.callback(2, "");
        MzGameCenterPlatform.exitListener.callback(3, "");
        assertEquals(List.of("102", "-7"), codes(game.answers("login")).subList(1, 3));
        assertEquals(List.of("-7"), codes(game.answers("t125")));
        assertEquals(List.of("312", "1"), codes(game.answers("t132")));
        assertEquals(List.of("1"), codes(game.answers("t129")));
    }
}
