package cn.jj.channel;

import static cn.jj.channel.ChannelJobs.codes;
import static cn.jj.channel.ChannelJobs.hear;
import static cn.jj.channel.ChannelJobs.payUnpaidThenPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import cn.nubia.nbgame.sdk.GameSdk;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Nubia channel (116) through TKOpenSDK, with the Nubia SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NubiaChannelTest.App.class)
public class NubiaChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":116,\"appId\":\"7\",\"appKey\":\"k\"}");
        }
    }

    public static class NoKeys extends ChannelTestApp {
        public NoKeys() {
            super("{\"channel\":116}");
        }
    }

    @Test
    public void initAndLoginThroughNubiaThenJJThenIdentityCheck() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        assertEquals(2, shadowOf(game.activity).getLastRequestedPermission().requestedPermissions.length); // one request
        JSONObject user = new JSONObject(game.msg("login"));
        assertEquals("g" + GameSdk.getLoginUid(), user.getString("PartnerUserID"));
        assertEquals(116, game.sdk.getChannelValue());
        assertFalse(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
        // signed in at Nubia already: straight to the JJ login, which asks for the identity check again
        hear(game, 132);
        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        GameHost.settle();
        assertEquals(List.of("0", "0"), codes(game.answers("login")));
        assertEquals(List.of("0"), codes(game.answers("t132")));
    }

    @Test
    @Config(application = NoKeys.class)
    public void missingAppIdIsAnsweredOnActivityInit() {
        GameHost game = new GameHost();
        game.sdk.initInActivity(game.activity, 1001, game.cb("init"));
        GameHost.settle();
        assertEquals(List.of("5|"), game.answers("init"));
    }

    @Test
    public void payPlacesJJOrderThenNubiaAnswersUnpaid() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("202|@type2", payUnpaidThenPaid(game));
    }

    @Test
    public void roleAuthLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(List.of("0|上传角色信息成功"), game.answers("role"));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertEquals("0|auth realname success!", game.answers("auth").get(0));
        assertEquals(Integer.valueOf(321), game.code("time"));
        assertEquals(List.of("231|"), game.answers("logout"));
        assertEquals(List.of("2|"), game.answers("exit"));
    }

    @Test
    public void nubiaResultsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        hear(game, 125, 132);
        GameSdk.loginListener.callback(22, new Bundle());
        GameSdk.loginListener.callback(7, new Bundle());
        for (int code : new int[] {10002, 10003, 7}) {
            GameSdk.payListener.callback(code, "");
        }
        for (int code : new int[] {2302, 11, 5}) {
            GameSdk.identityListener.callback(code, "");
        }
        assertEquals(List.of("0", "7"), codes(game.answers("login")));
        assertEquals(List.of("3", "203", "-7"), codes(game.answers("t125")));
        assertEquals(List.of("312", "6", "1"), codes(game.answers("t132")));
    }
}
