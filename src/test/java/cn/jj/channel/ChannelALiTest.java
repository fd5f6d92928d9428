package cn.jj.channel;

import static org.junit.Assert.assertEquals;

import cn.jj.channel.separate.online.TKOnlineChannelALi;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.uc.gamesdk.UCGameSdk;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


/** The ALi channel (109) through TKOpenSDK, with the UC SDK stand-in (events to @Subscribe methods). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelALiTest.App.class)
public class ChannelALiTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":109,\"gameId\":\"12345\"}");
        }
    }

    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"n\",\"roleLevel\":3,\"areaId\":\"s1\",\"areaName\":\"one\"}";

    @Test
    public void initAndLoginWithTheUCSessionThenJJ() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(List.of("0|init success"), game.answers("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertEquals("ucsid" + Integer.toHexString(("12345/" + game.activity.getPackageName()).hashCode()),
                user.getString("PartnerUserID"));
        assertEquals("TKOnlineChannelALi", game.sdk.getChannelName());
    }

    @Test
    public void payRoleLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        game.sdk.uploadUserInfo(ROLE, game.cb("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        GameHost.settle();
        JSONObject order = ChannelJobs.lastOrder();
        assertEquals(Integer.valueOf(207), game.code("pay")); // the player left the UC cashier
        assertEquals(JSONUtils.getString(game.msg("login"), "PartnerUserID", ""), order.optString("PartnerUserID"));
        assertEquals(List.of("0|上传角色信息成功"), game.answers("role"));
        assertEquals("{\"isIgnore\":true}", game.msg("realName"));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));

        game.sdk.logout(game.activity, game.cb("logout"));
        GameHost.settle();
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(List.of("0|success"), game.answers("logout"));
        assertEquals(List.of("0|exit success"), game.answers("exit"));
    }

    @Test
    public void ucEventsAndErrorsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        for (int type : new int[] {120, 121, 122, 125, 126, 128, 129}) {
            JJRouterManager.addCallback(type, game.cb("codes"), false);
        }
        event(5, "no");
        event(2, "no");
        event(8, (Object) null);
        event(7, (Object) null);
        event(14);
        event(16);
        event(23, "acc"); // switch account: logout, then 13 reports a login change
        game.sdk.uploadUserInfo("", game.cb("codes"));
        game.sdk.uploadUserInfo("x", game.cb("codes"));
        new TKOnlineChannelALi().initInApplication(game.activity.getApplication(), "{}");
        GameHost.settle();
        assertEquals(List.of("5", "5", "5", "1", "1", "1", "1", "1", "1", "101"), ChannelJobs.codes(game.answers("codes")));
    }

    private static void event(int event, Object... args) {
        ReflectionHelpers.callInstanceMethod(UCGameSdk.defaultSdk(), "send",
                ClassParameter.from(int.class, event), ClassParameter.from(Object[].class, args));
    }
}
