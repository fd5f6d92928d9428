package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.JJRouterManager;

import com.huya.berry.client.HuyaBerry;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The HuYa channel (152) through TKOpenSDK, with the HuYa berry SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HuYaChannelTest.App.class)
public class HuYaChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":152,\"hy_gameId\":\"g152\",\"loginclientId\":\"c1\",\"loginClientSecret\":\"s1\",\"payAppId\":\"p1\",\"landscape\":0}");
        }
    }

    @Test
    public void jobsThroughHuyaAndJJ() throws Exception {
        GameHost game = new GameHost();
        assertTrue(VendorResults.signedIn(game).getString("PartnerUserID").startsWith("hy"));
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        game.sdk.uploadUserInfo("no json", game.cb("role"));
        ChannelJobs.pay(game);
        assertEquals("0 1", VendorResults.codes(game, "role")); // one answer per upload
        assertEquals(List.of("202|"), game.answers("pay")); // the user's cancel, not the login cancel code
        assertEquals("826", ChannelJobs.lastOrder().getString("PayProduct"));
        // real-name info (not a HuYa call: no answer), auth, online time, exit, logout
        assertEquals(" 311 321 2 0", VendorResults.accountCalls(game));
    }

    @Test
    public void callsBeforeInitStartItAndFail() {
        GameHost game = new GameHost().initAndLogin();
        TKChannelAbstract channel = ReflectionHelpers.getField(ChannelMgrImpl.getInstance(game.activity), "channel");
        channel.initFlag.set(false);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        assertEquals(List.of("2|SDK未初始化"), game.answers("pay"));
        assertEquals(List.of("0|"), game.answers("logout"));
        assertEquals(List.of("1|上传角色信息失败"), game.answers("role"));
        assertEquals("2|SDK未初始化", game.answers("login").get(1));
        GameHost.settle();
        assertTrue(channel.initFlag.get());
    }

    @Test
    public void berryEventsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        JJRouterManager.addCallback(121, game.cb("init"), false);
        JJRouterManager.addCallback(125, game.cb("pay"), false);
        JJRouterManager.addCallback(128, game.cb("logout"), false);
        HuyaBerry.BerryEvent berry = ReflectionHelpers.getField(HuyaBerry.instance(), "delegate");
        String[][] events = {{"init", "-1", ""}, {"login", "-1", ""}, {"login", "0", "no json"}, {"closeLogin", "0", ""},
            {"quit", "0", ""}, {"pay", "0", ""}, {"pay", "-1", ""}, {"logout", "-1", ""}, {"switch_account", "0", ""}};
        for (String[] event : events) {
            berry.onEventCallback(Map.of("eventType", event[0], "resultCode", event[1], "msg", event[2]));
        }
        GameHost.settle(); // the switch logs out: its logout event asks for a new login
        assertEquals("0 1", VendorResults.codes(game, "init"));
        assertEquals("0 1 1 102 107 101", VendorResults.codes(game, "login"));
        assertEquals("0 1", VendorResults.codes(game, "pay"));
        assertEquals("1 0", VendorResults.codes(game, "logout"));
    }
}
