package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jj.channel.activity.DouyuWelcomeActivity;
import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.JJRouterManager;

import com.douyu.gamesdk.DouyuCallback;
import com.douyu.gamesdk.DouyuGameSdk;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** The Douyu channel (133) and its welcome activity, through TKOpenSDK, with the Douyu SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DouyuChannelTest.App.class)
public class DouyuChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":133,\"launcherActivity\":\"cn.jj.opensdk.OpenSDKActivity\",\"landscape\":0}");
        }
    }

    @Test
    public void jobsThroughDouyuAndJJ() throws Exception {
        GameHost game = new GameHost();
        VendorResults.signedIn(game); // known to JJ by its Douyu session
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        ChannelJobs.pay(game);
        assertEquals(List.of("0|"), game.answers("role"));
        assertEquals(List.of("202|用户取消支付"), game.answers("pay"));
        assertEquals("771", ChannelJobs.lastOrder().optString("PayProduct"));
        assertEquals("0 311 321 0 231", VendorResults.accountCalls(game));
        assertEquals("0|{\"isIgnore\":true,\"backOnlineTime\":false,\"isAdult\":true,\"age\":-1}", game.answers("realName").get(0));
        assertEquals("0|退出游戏", game.answers("exit").get(0));
        StandIn.setPaidForTest(true);
        ChannelJobs.pay(game);
        assertEquals(Integer.valueOf(0), game.code("pay"));
    }

    @Test
    public void douyuCodesMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        DouyuGameSdk douyu = DouyuGameSdk.getInstance();
        DouyuCallback login = ReflectionHelpers.getField(douyu, "loginCallback");
        login.onError("-100", "");
        login.onError("-1", "");
        DouyuCallback session = ReflectionHelpers.getField(douyu, "sdkCallback");
        session.onError("-3", "session expired");
        assertEquals("0 102 105 101", VendorResults.codes(game, "login"));

        ChannelJobs.pay(game);
        game.sdk.exit(game.activity, game.cb("exit"));
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        DouyuCallback pay = ReflectionHelpers.getField(douyu, "payCallback");
        for (String code : new String[] {"-105", "8000", "-102", "7"}) {
            pay.onError(code, "m");
        }
        assertEquals("201 203 1 1", VendorResults.codes(game, "codes"));
        assertTrue(game.answers("codes").get(2).contains("渠道包"));
        DouyuCallback exit = ReflectionHelpers.getField(douyu, "exitCallback");
        exit.onError("1", "");
        assertEquals(List.of("1|继续游戏"), game.answers("exit"));

        // the real-name state is the JJ login's CMFlag: 1 not verified, 2 minor, 3 adult
        TKChannelAbstract channel = ReflectionHelpers.getField(ChannelMgrImpl.getInstance(game.activity), "channel");
        for (int flag : new int[] {1, 2, -1}) {
            ReflectionHelpers.setField(channel, "realInfoStatus", flag);
            game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        }
        assertEquals(List.of("301|need auth realname first!", "0|{\"isIgnore\":true,\"backOnlineTime\":false,\"isAdult\":false,\"age\":-1}", "1|"),
                game.answers("realName"));
    }

    @Test
    public void welcomeShowsTheDouyuSplashThenOpensTheGame() {
        DouyuWelcomeActivity welcome = Robolectric.buildActivity(DouyuWelcomeActivity.class).setup().get();
        ImageView splash = (ImageView) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(320, ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth()); // the landscape splash
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, welcome.getRequestedOrientation());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals("cn.jj.opensdk.OpenSDKActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
