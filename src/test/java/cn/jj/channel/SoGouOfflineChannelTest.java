package cn.jj.channel;

import static cn.jj.channel.VendorResults.codes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.jj.channel.separate.offline.TKOfflineChannelSoGou;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.JJPlatformServer;
import standin.StandIn;

/** The offline SoGou channel (13): no sign-in of its own; pay, exit and the float menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SoGouOfflineChannelTest.App.class)
public class SoGouOfflineChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":13,\"appName\":\"JJ游戏\",\"appKey\":\"sgkey\",\"debug\":true}");
        }
    }

    @Test
    public void appInitThenActivityAndLoginAreNotAnswered() {
        ShadowLooper.idleMainLooper(); // SoGou answers its init later
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("0"));
        GameHost game = new GameHost().initAndLogin();
        assertNull(game.code("init")); // the class has no activity init
        assertNull(game.code("login")); // nor a sign-in
        assertEquals("TKOfflineChannelSoGou", game.sdk.getChannelName());
        for (TKChannelSupportTypeEnum type : TKChannelSupportTypeEnum.values()) {
            assertFalse(game.sdk.isSupport(type));
        }
    }

    @Test
    public void floatMenuShowsWhileTheGameIsInFront() {
        GameHost game = new GameHost();
        View menu = game.activity.getWindow().getDecorView().findViewWithTag("sogou_float_menu");
        assertEquals(View.VISIBLE, menu.getVisibility());
        game.sdk.onPause(game.activity);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void payPlacesASingleGameOrderWithoutSignInThenSoGouAnswers() throws Exception {
        GameHost game = new GameHost();
        JJCoreManager.getInstance(game.activity).logout(0); // an earlier test's JJ user
        game.sdk.initInActivity(game.activity, 1001, game.cb("init"));
        GameHost.settle();
        int placed = JJPlatformServer.orders().size();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"9999\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(5), game.code("pay")); // unknown goods: no order
        assertEquals(placed, JJPlatformServer.orders().size());

        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\",\"AppOrder\":\"o1\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(1), game.code("pay")); // the player cancelled: unpaid
        assertEquals("type0", ChannelJobs.lastOrder().getString("PayProduct"));
        assertEquals(0, ChannelJobs.lastOrder().getInt("OrderState"));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals("0|支付成功:30", game.answers("pay").get(2));
    }

    @Test
    public void roleUploadAndExit() {
        GameHost game = new GameHost();
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\"}", game.cb("role"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("role"));
        assertEquals(Integer.valueOf(0), game.code("exit"));
    }

    @Test
    public void badConfigFailsTheAppInitOnce() {
        GameHost game = new GameHost();
        JJRouterManager.addCallback(120, game.cb("app"), false);
        new TKOfflineChannelSoGou().initInApplication(game.activity.getApplication(), "not json");
        new TKOfflineChannelSoGou().initInApplication(game.activity.getApplication(), "{\"appName\":\"a\"}");
        assertEquals("1 1", codes(game, "app"));
    }
}
