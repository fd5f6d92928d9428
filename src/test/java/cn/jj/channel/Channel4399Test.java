package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import cn.jj.channel.activity.M4399WelcomeActivity;
import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.JJRouterManager;
import cn.m4399.operate.OperateCenter;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


/** The 4399 channel (114) and its welcome activity, through TKOpenSDK, with the 4399 SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Channel4399Test.App.class)
public class Channel4399Test {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":114,\"appKey\":\"k4399\",\"launcherActivity\":\"cn.jj.opensdk.OpenSDKActivity\",\"landscape\":0}");
        }
    }

    private static final String ROLE = "{\"type\":\"enterServer\",\"roleId\":\"r1\",\"areaId\":\"s1\"}";

    @Test
    public void initAndLoginThrough4399ThenJJ() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("m4399"));
        assertEquals("TKOnlineChannel4399", game.sdk.getChannelName());
    }

    @Test
    public void payRoleLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        game.sdk.uploadUserInfo(ROLE, game.cb("role"));
        game.sdk.uploadUserInfo("no json", game.cb("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        GameHost.settle();
        assertEquals("6", ChannelJobs.lastOrder().optString("ShownMoney"));
        assertEquals(Integer.valueOf(202), game.code("pay")); // the 4399 cashier answers "cancelled"
        assertEquals("0|上传角色信息成功", game.answers("role").get(0));
        assertTrue(game.answers("role").get(1).startsWith("1|")); // no success before the failure
        assertEquals(2, game.answers("role").size());
        assertEquals("{\"isIgnore\":true}", game.msg("realName"));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));

        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(List.of("0|"), game.answers("logout"));
        assertEquals(1, game.answers("login").size()); // our own logout is no account change
        assertEquals(Integer.valueOf(0), game.code("exit"));
    }

    @Test
    public void logoutBeforeInitAnswersOnlyFailure() {
        GameHost game = new GameHost().initAndLogin();
        TKChannelAbstract channel = ReflectionHelpers.getField(ChannelMgrImpl.getInstance(game.activity), "channel");
        channel.initFlag.set(false);
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        GameHost.settle();
        assertEquals(List.of("1|"), game.answers("logout"));
        assertEquals(Integer.valueOf(2), game.code("login"));
    }

    @Test
    public void operateCodesMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.logout(game.activity, game.cb("logout"));
        GameHost.settle();
        game.sdk.channelLogin(game.activity, 0, game.cb("login")); // signed out: the 4399 login page
        GameHost.settle();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        JJRouterManager.addCallback(122, game.cb("codes"), false);
        OperateCenter center = OperateCenter.getInstance();
        OperateCenter.OnRechargeFinishedListener pay = ReflectionHelpers.getField(center, "rechargeListener");
        for (int code : new int[] {1, 6001, 2, 9001, 5}) {
            pay.onRechargeFinished(false, code, "");
        }
        pay.onRechargeFinished(true, 0, "o");
        OperateCenter.OnLoginFinishedListener login = ReflectionHelpers.getField(center, "loginListener");
        for (int code : new int[] {18, 24, 1, 17, 20, 2, 9}) {
            login.onLoginFinished(false, code, null);
        }
        OperateCenter.OnInitGlobalListener global = ReflectionHelpers.getField(center, "globalListener");
        global.onUserAccountLogout(true);
        global.onSwitchUserAccountFinished(true, null);
        assertEquals(List.of("202", "202", "203", "203", "-5", "0", "102", "102", "102", "107", "104", "103", "-9", "101", "101"),
                ChannelJobs.codes(game.answers("codes")));
    }

    @Test
    public void welcomeShowsSplashThenOpensTheGame() {
        M4399WelcomeActivity welcome = Robolectric.buildActivity(M4399WelcomeActivity.class).setup().get();
        ViewGroup content = welcome.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0).getBackground() != null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, welcome.getRequestedOrientation());
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("cn.jj.opensdk.OpenSDKActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
