package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import cn.jj.channel.activity.KUAISHOUWelcomeActivity;
import cn.jj.router.JJRouterManager;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.OnLoginResultListener;
import com.kwai.sdk.OnLogoffResultListener;
import com.kwai.sdk.callback.KwaiSdkCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The KuaiShou channel (149) and its welcome activity, through TKOpenSDK, with the Kwai SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KuaiShouChannelTest.App.class)
public class KuaiShouChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":149,\"appId\":\"ks680\",\"launcherActivity\":\"cn.jj.opensdk.OpenSDKActivity\",\"landscape\":0}");
        }
    }

    @Test
    public void jobsThroughKwaiAndJJ() throws Exception {
        GameHost game = new GameHost(); // app init answers after the Kwai init; activity init once the user agreed
        assertTrue(VendorResults.signedIn(game).getString("PartnerUserID").startsWith("ks"));
        ChannelJobs.pay(game); // before any role upload
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        assertEquals(List.of("202|用户取消支付"), game.answers("pay"));
        assertEquals("820", ChannelJobs.lastOrder().getString("PayProduct"));
        assertEquals(Integer.valueOf(0), game.code("role"));
        assertEquals("0 311 321 2 0", VendorResults.accountCalls(game));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        game.sdk.logout(game.activity, game.cb("logout")); // signed out already: only the JJ session closes
        game.sdk.initInActivity(game.activity, 1001, game.cb("init")); // consent given: answered at once
        assertEquals(List.of("0|", "0|"), game.answers("logout"));
        assertEquals(List.of("0|", "0|"), game.answers("init"));
        assertEquals(1, game.answers("login").size());
    }

    @Test
    public void kwaiCodesMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        ChannelJobs.pay(game);
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        KwaiPayResultListener pay = ReflectionHelpers.getStaticField(KwaiSdk.class, "payListener");
        for (int code : new int[] {3002, 7}) {
            pay.onPayFailed(new KwaiPayResultListener.DataFailed(code, "m"));
        }
        pay.onPaySucceed(new KwaiPayResultListener.DataSucceed("o1"));
        assertEquals("1 -7 0", VendorResults.codes(game, "codes"));

        OnLoginResultListener login = ReflectionHelpers.getStaticField(KwaiSdk.class, "loginListener");
        for (int code : new int[] {-10004, -10000, 6001, 6002, 7, -10008}) {
            login.onFail(code);
        }
        GameHost.settle(); // -10008: JJ login again with the ids of the last Kwai login
        KwaiSdkCallback account = ReflectionHelpers.getStaticField(KwaiSdk.class, "sdkCallback");
        account.switchAccount();
        GameHost.settle();
        account.forceLogout(); // signed out by the switch: only the JJ session closes
        OnLogoffResultListener logoff = ReflectionHelpers.getStaticField(KwaiSdk.class, "logoffListener");
        logoff.onFail(1);
        assertEquals("0 102 103 101 101 -7 0 101 101 1", VendorResults.codes(game, "login"));
    }

    @Test
    public void welcomeShowsItsSplashThenOpensTheGame() {
        KUAISHOUWelcomeActivity welcome = Robolectric.buildActivity(KUAISHOUWelcomeActivity.class).setup().get();
        ViewGroup content = welcome.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0).getBackground() != null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, welcome.getRequestedOrientation());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("cn.jj.opensdk.OpenSDKActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
