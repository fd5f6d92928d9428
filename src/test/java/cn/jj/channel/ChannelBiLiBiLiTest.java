package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import cn.jj.channel.activity.BilibiliWelcomeActivity;
import cn.jj.router.JJRouterManager;
import cn.jj.unioncore.utils.ConfigUtils;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.gsc.pub.GSCPubCommon;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** The BiLiBiLi channel (129) and its welcome activity, through TKOpenSDK, with the bilibili SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelBiLiBiLiTest.App.class)
public class ChannelBiLiBiLiTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":129,\"appId\":\"bili1\",\"appKey\":\"kbili\",\"merchantId\":\"m1\",\"serverId\":\"s1\","
                    + "\"launcherActivity\":\"cn.jj.opensdk.OpenSDKActivity\",\"landscape\":0}");
        }
    }

    private static final String ROLES = "[{\"role_name\":\"n\",\"server_name\":\"s1\",\"level\":3,\"time\":1700000000}]";

    @Test
    public void welcomeShowsSplashThenOpensTheGame() {
        ConfigUtils.initJsonStr = ""; // a start without the channel's init: read from init.properties
        BilibiliWelcomeActivity welcome = Robolectric.buildActivity(BilibiliWelcomeActivity.class).setup().get();
        ViewGroup content = welcome.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0).getBackground() != null);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("cn.jj.opensdk.OpenSDKActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loginPayRoleLogoutAndExit() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        long uid = Long.parseLong(new JSONObject(game.msg("login")).getString("PartnerUserID"));
        assertTrue(uid > 0);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(-6001), game.code("pay")); // the stand-in's "cancelled"
        JSONObject order = ChannelJobs.lastOrder();
        assertEquals("751", order.optString("PayProduct"));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        game.sdk.uploadUserInfo("{\"type\":\"enterServer\",\"roleId\":\"r1\",\"roleName\":\"n\"}", game.cb("role"));
        game.sdk.uploadUserInfo("{\"type\":\"createRole\",\"roleId\":\"r1\"}", game.cb("role"));
        game.sdk.uploadUserInfo("x", game.cb("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
        assertEquals(List.of("0", "0", "1"), ChannelJobs.codes(game.answers("role")));
        assertEquals("{\"isIgnore\":true}", game.msg("realName"));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));

        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("logout"));
        assertEquals(Integer.valueOf(0), game.code("exit"));
    }

    @Test
    public void closeAccountLogsOutAndAsksForRelogin() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.closeAccount(game.activity, ROLES, game.cb("close"));
        GameHost.settle();
        assertEquals(List.of("0|注销成功"), game.answers("close"));
        assertEquals("101|注销成功", game.answers("login").get(1));
        game.sdk.closeAccount(game.activity, ROLES, game.cb("close")); // signed out: not enabled
        game.sdk.closeAccount(game.activity, "[{\"role_name\":\"n\"}]", game.cb("close"));
        game.sdk.closeAccount(game.activity, "", game.cb("close"));
        GameHost.settle();
        assertEquals(List.of("0", "1", "1", "1"), ChannelJobs.codes(game.answers("close")));
    }

    @Test
    public void bilibiliCodesMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        JJRouterManager.addCallback(122, game.cb("codes"), false);
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        GSCPubCommon sdk = GSCPubCommon.getInstance();
        CallbackListener login = ReflectionHelpers.getField(sdk, "loginCallback");
        login.onFailed(new BSGameSdkError(6002, "cancel"));
        login.onFailed(new BSGameSdkError(9, "x"));
        login.onError(new BSGameSdkError(4, "x"));
        ReflectionHelpers.<AccountCallBackListener>getField(sdk, "accountListener").onAccountInvalid();
        OrderCallbackListener pay = ReflectionHelpers.getField(sdk, "orderCallback");
        for (int code : new int[] {7005, 7004, -5, 8}) {
            pay.onFailed("o", new BSGameSdkError(code, "x"));
        }
        pay.onError("o", new BSGameSdkError(3, "x"));
        assertEquals(List.of("102", "-9", "-4", "101", "206", "203", "1", "-8", "-3"), ChannelJobs.codes(game.answers("codes")));
    }
}
