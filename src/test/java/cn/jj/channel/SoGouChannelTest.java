package cn.jj.channel;

import static cn.jj.channel.VendorResults.accountCalls;
import static cn.jj.channel.VendorResults.codes;
import static cn.jj.channel.VendorResults.held;
import static cn.jj.channel.VendorResults.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jj.channel.activity.SougouWelcomeActivity;
import cn.jj.channel.separate.online.TKOnlineChannelSoGou;
import cn.jj.opensdk.OpenSDKActivity;
import cn.jj.router.JJRouterManager;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;

import com.sogou.game.common.callback.LoginListener;
import com.sogou.game.common.callback.PayCallback;
import com.sogou.game.sdk.SogouGamePlatform;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

/** The online SoGou channel (113) and its splash, through TKOpenSDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SoGouChannelTest.App.class)
public class SoGouChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":113,\"appName\":\"JJ游戏\",\"appKey\":\"sgkey\",\"gid\":1001,"
                    + "\"launcherActivity\":\"cn.jj.opensdk.OpenSDKActivity\",\"landscape\":0}");
        }
    }

    @Test
    public void appAndActivityInitThenLoginThroughSoGouAndJJ() throws Exception {
        GameHost game = new GameHost();
        JSONObject user = signedIn(game);
        assertEquals(5, user.getInt("PartnerID"));
        assertTrue(user.getString("PartnerUserID").matches("\\d{9}"));
        assertEquals("TKOnlineChannelSoGou", game.sdk.getChannelName());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
    }

    @Test
    public void floatMenuFollowsTheGameAndSwitchesTheAccount() throws Exception {
        Field kept = TKOnlineChannelSoGou.class.getDeclaredField("sogouMenu");
        kept.setAccessible(true);
        kept.set(null, null); // a static menu of an earlier test's process: this one starts afresh
        GameHost game = new GameHost().initAndLogin();
        View menu = game.activity.getWindow().getDecorView().findViewWithTag("sogou_float_menu");
        assertEquals(View.VISIBLE, menu.getVisibility());
        game.sdk.onPause(game.activity);
        assertEquals(View.GONE, menu.getVisibility());
        game.sdk.onResume(game.activity);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        GameHost.settle();
        assertEquals("0 101", codes(game, "login"));
        game.sdk.onDestroy(game.activity);
        assertNull(menu.getParent());
    }

    @Test
    public void payPlacesTheJJOrderThenSoGouAnswers() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\",\"AppOrder\":\"o1\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(-1), game.code("pay")); // the player cancelled (SoGou code 1)
        JSONObject order = ChannelJobs.lastOrder();
        assertEquals("type2", order.getString("PayProduct"));
        assertEquals(new JSONObject(game.msg("login")).getString("PartnerUserID"), order.getString("PartnerUserID"));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
    }

    @Test
    public void accountCallsAnswerOnTheirMessages() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\"}", game.cb("role"));
        assertEquals(Integer.valueOf(0), game.code("role"));
        assertEquals("0 311 321 0 0", accountCalls(game));
        assertEquals("{\"isIgnore\":true}", game.msg("realName"));
    }

    @Test
    public void soGouFailuresMapToCodes() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        ((LoginListener) held(SogouGamePlatform.getInstance(), "loginListener")).loginFail(5, "");
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        JJRouterManager.addCallback(125, game.cb("result"), false);
        ((PayCallback) held(SogouGamePlatform.getInstance(), "payCallback")).payFail(7, "", "");
        assertEquals("0 105", codes(game, "login"));
        assertEquals("-7", codes(game, "result"));

        JJRouterManager.addCallback(121, game.cb("activityInit"), false);
        TKOnlineChannelSoGou noKeys = new TKOnlineChannelSoGou();
        noKeys.initInApplication(game.activity.getApplication(), "{\"gid\":1}");
        noKeys.initInSplashActivity(game.activity);
        assertEquals("1", codes(game, "activityInit"));
    }

    @Test
    public void splashShowsThenLaunchesTheGame() {
        SougouWelcomeActivity welcome = Robolectric.buildActivity(SougouWelcomeActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, welcome.getRequestedOrientation());
        ViewGroup splash = (ViewGroup) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) splash.getChildAt(0)).getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(OpenSDKActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        ConfigUtils.initJsonStr = "{\"launcherActivity\":\"cn.jj.opensdk.OpenSDKActivity\",\"landscape\":1}";
        welcome = Robolectric.buildActivity(SougouWelcomeActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, welcome.getRequestedOrientation());
        assertTrue(((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0) instanceof ViewGroup);
    }
}
