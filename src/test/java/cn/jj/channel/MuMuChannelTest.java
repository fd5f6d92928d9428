package cn.jj.channel;

import static cn.jj.channel.ChannelJobs.codes;
import static cn.jj.channel.ChannelJobs.hear;
import static cn.jj.channel.ChannelJobs.payUnpaidThenPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import cn.jj.channel.activity.MumuWelcomeActivity;
import cn.jj.channel.separate.online.TKOnlineChannelMuMu;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The MuMu channel (121) and its welcome activity through TKOpenSDK, with the MuMu SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MuMuChannelTest.App.class)
public class MuMuChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":121,\"channel_log_enable\":1,\"launcherActivity\":\"cn.jj.opensdk.OpenSDKActivity\",\"landscape\":1}");
        }
    }

    @Test
    public void initAndLoginThroughTheEventHubThenJJ() throws Exception {
        GameHost game = new GameHost();
        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        assertEquals(List.of("2|not init before channelLogin"), game.answers("login"));
        game.initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("mumu"));
        assertEquals(121, game.sdk.getChannelValue());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    public void payNeedsLoginThenMuMuAnswersUnpaid() {
        GameHost game = new GameHost();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        assertEquals(List.of("201|please login first!"), game.answers("pay"));
        game.initAndLogin();
        assertEquals("202|cancel@671", payUnpaidThenPaid(game));
    }

    @Test
    public void roleEventsLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        game.sdk.uploadUserInfo("{\"type\":\"exitServer\"}", game.cb("role"));
        GameHost.settle();
        assertEquals(List.of("0|上传角色信息成功", "1|上传角色信息失败"), game.answers("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(List.of("0|"), game.answers("logout"));
        assertEquals(List.of("0|"), game.answers("exit"));
    }

    @Test
    public void hubResultsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        hear(game, 125, 129);
        TKOnlineChannelMuMu.mAction.onLogin(9002, "", null);
        TKOnlineChannelMuMu.mAction.onLogin(9006, "limited", null);
        TKOnlineChannelMuMu.mAction.onLogin(0, "", null);
        TKOnlineChannelMuMu.mAction.onLogin(7, "", null);
        TKOnlineChannelMuMu.mAction.onLogout();
        for (int code : new int[] {9003, 9004, 9006, 7}) {
            TKOnlineChannelMuMu.mAction.onPay(code, "", null);
        }
        TKOnlineChannelMuMu.mAction.onQuit(false);
        assertEquals(List.of("102", "107", "5", "-7", "101"), codes(game.answers("login")).subList(1, 6));
        assertEquals(List.of("3", "5", "214", "-7"), codes(game.answers("t125")));
        assertEquals(List.of("1"), codes(game.answers("t129")));
    }

    @Test
    public void welcomeShowsTheVendorSplashThenOpensTheGame() {
        MumuWelcomeActivity welcome = Robolectric.buildActivity(MumuWelcomeActivity.class).setup().get();
        assertNotNull(((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0).getBackground());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, welcome.getRequestedOrientation());
        GameHost.settle();
        assertEquals("cn.jj.opensdk.OpenSDKActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
