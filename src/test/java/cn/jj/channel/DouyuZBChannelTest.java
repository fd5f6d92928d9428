package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import cn.jj.channel.activity.DouyuZBWelcomeActivity;
import cn.jj.router.JJRouterManager;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The DouyuZB channel (136) and its welcome activity, through TKOpenSDK, with the r8 SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DouyuZBChannelTest.App.class)
public class DouyuZBChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":136,\"launcherActivity\":\"cn.jj.opensdk.OpenSDKActivity\",\"landscape\":1}");
        }
    }

    @Test
    public void jobsThroughR8AndJJ() throws Exception {
        GameHost game = new GameHost();
        assertTrue(VendorResults.signedIn(game).getString("PartnerUserID").startsWith("r8"));
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        ChannelJobs.pay(game);
        assertEquals(List.of("0|上传角色信息成功"), game.answers("role")); // once
        assertEquals(List.of("202|"), game.answers("pay"));
        assertEquals("type2", ChannelJobs.lastOrder().getString("PayProduct"));
        // real-name info, auth (the class sends no answer), online time, exit, logout
        assertEquals("0  321 0 0", VendorResults.accountCalls(game));
        assertEquals("0|{\"isIgnore\":false,\"backOnlineTime\":false,\"isAdult\":true,\"age\":30}", game.answers("realName").get(0));
        assertEquals("0|退出游戏", game.answers("exit").get(0));
        assertEquals("0|channel logout success", game.answers("logout").get(0));
        assertEquals("0 101", VendorResults.codes(game, "login"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName")); // signed out: not authenticated, no age
        assertEquals("301|need auth realname first!", game.answers("realName").get(1));
    }

    @Test
    public void r8ListenersMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        SdkManager r8 = SdkManager.getInstance();
        LoginListener login = ReflectionHelpers.getField(r8, "loginListener");
        login.onError("e");
        login.onCancel();
        ChangePasswordListener password = ReflectionHelpers.getField(r8, "changePasswordListener");
        password.onSuccess();
        assertEquals("0 1 102 101", VendorResults.codes(game, "login"));

        JJRouterManager.addCallback(125, game.cb("pay"), false);
        JJRouterManager.addCallback(128, game.cb("logout"), false);
        JJRouterManager.addCallback(129, game.cb("exit"), false);
        PayListener pay = ReflectionHelpers.getField(r8, "payListener");
        pay.onSuccess("1", "o1");
        pay.onError();
        pay.onCancel();
        LogoutListener logout = ReflectionHelpers.getField(r8, "logoutListener");
        logout.onCancel();
        logout.onError();
        ExitGameListener exit = ReflectionHelpers.getField(r8, "exitGameListener");
        exit.onCancel();
        assertEquals("0 1 202", VendorResults.codes(game, "pay"));
        assertEquals("1 1", VendorResults.codes(game, "logout"));
        assertEquals("1", VendorResults.codes(game, "exit"));
    }

    @Test
    public void welcomeShowsItsSplashThenOpensTheGame() {
        DouyuZBWelcomeActivity welcome = Robolectric.buildActivity(DouyuZBWelcomeActivity.class).setup().get();
        ViewGroup content = welcome.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0).getBackground() != null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, welcome.getRequestedOrientation());
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("cn.jj.opensdk.OpenSDKActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
