package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import cn.jj.channel.activity.BaiduHDWelcomeActivity;
import cn.jj.router.JJRouterManager;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

/** The BaiduHudie channel (123) and its welcome activity, through TKOpenSDK, with the Baidu SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelBaiduHudieTest.App.class)
public class ChannelBaiduHudieTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":123,\"appID\":1002,\"appKey\":\"khd\",\"launcherActivity\":\"cn.jj.opensdk.OpenSDKActivity\",\"landscape\":1}");
        }
    }

    @Test
    public void welcomeAsksPermissionsInitsTheSdkThenOpensTheGame() {
        BaiduHDWelcomeActivity welcome = Robolectric.buildActivity(BaiduHDWelcomeActivity.class).setup().get();
        PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(3, asked.requestedPermissions.length);
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        GameHost.settle();
        assertEquals("cn.jj.opensdk.OpenSDKActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        BaiduHDWelcomeActivity refused = Robolectric.buildActivity(BaiduHDWelcomeActivity.class).setup().get();
        asked = shadowOf(refused).getLastRequestedPermission();
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, -1, 0});
        GameHost.settle();
        for (Intent started; (started = shadowOf(refused).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // only the permission request, no game
        }
        assertTrue(refused.isFinishing());
    }

    @Test
    public void loginPayRoleLogoutAndExit() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(List.of("0|init success"), game.answers("init"));
        assertEquals(BDGameSDK.getLoginUid(), new JSONObject(game.msg("login")).getString("PartnerUserID"));
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\"}", game.cb("role"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.logout(game.activity, game.cb("logout"));
        GameHost.settle();
        assertEquals(Integer.valueOf(202), game.code("pay"));
        assertEquals(List.of("0|上传角色信息成功"), game.answers("role"));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(231), game.code("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("exit"));
    }

    @Test
    public void onlineTimeComesFromTheAntiAddictionPoll() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        GameHost.settle();
        GameHost.settle();
        assertEquals("{\"isIgnore\":false,\"backOnlineTime\":true}", game.msg("realName"));
        JSONObject time = new JSONObject(game.msg("time"));
        assertEquals(2, time.getInt("realInfoStatus"));
        assertEquals(0, time.getInt("onlineTime"));

        JJRouterManager.addCallback(133, game.cb("codes"), false);
        IResponse<Integer> state = ReflectionHelpers.getStaticField(BDGameSDK.class, "authenticateResponse");
        state.onResponse(0, "", 0);
        state.onResponse(0, "", 2);
        state.onResponse(-1, "", null); // the query failed
        assertEquals(List.of("0|{\"realInfoStatus\":1,\"onlineTime\":-1}", "0|{\"realInfoStatus\":3,\"onlineTime\":-1}", "1|111"),
                game.answers("codes"));
    }

    @Test
    public void baiduLoginAndPayCodesMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        JJRouterManager.addCallback(122, game.cb("codes"), false);
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        IResponse<Void> login = ReflectionHelpers.getStaticField(BDGameSDK.class, "loginResponse");
        login.onResponse(-20, "", null);
        login.onResponse(4, "", null);
        ReflectionHelpers.<IResponse<Void>>getStaticField(BDGameSDK.class, "changeAccountListener").onResponse(0, "", null);
        ReflectionHelpers.<IResponse<Void>>getStaticField(BDGameSDK.class, "sessionInvalidListener").onResponse(0, "", null);
        IResponse<Object> pay = ReflectionHelpers.getStaticField(BDGameSDK.class, "payResponse");
        for (int code : new int[] {0, -31, -32, -9}) {
            pay.onResponse(code, "", null);
        }
        game.sdk.doPay(game.activity, "no json", game.cb("codes"));
        assertEquals(List.of("102", "1", "101", "101", "0", "1", "203", "-9", "5"), ChannelJobs.codes(game.answers("codes")));
    }
}
