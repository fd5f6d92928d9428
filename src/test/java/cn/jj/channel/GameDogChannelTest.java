package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import cn.jj.channel.activity.GamedogWelcomeActivity;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import gamedog.sdk.bean.GdRealNameVerificationInfo;
import gamedog.sdk.bean.InfoBean;
import gamedog.sdk.listen.OnChangeUserListener;
import gamedog.sdk.listen.OnLoggingListener;
import gamedog.sdk.manager.GDsdk;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** The GameDog channel (128) and its welcome activity through TKOpenSDK, with the GameDog SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameDogChannelTest.App.class)
public class GameDogChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":128,\"appId\":\"gd1\",\"appKey\":\"k\",\"launcherActivity\":\"cn.jj.opensdk.OpenSDKActivity\",\"landscape\":1}");
        }
    }

    @Test
    public void initAndLoginThroughGameDogThenJJ() throws Exception {
        GameHost game = new GameHost();
        JSONObject user = VendorResults.signedIn(game);
        assertTrue(user.getString("PartnerUserID").startsWith("gd"));
        assertEquals(5, user.getInt("PartnerID"));
        assertEquals(128, game.sdk.getChannelValue());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    public void accountJobsAndTheRealNameCertificationPage() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("0 301 0 321 0 0", ChannelJobs.roleAndAccountCalls(game));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        assertEquals("{\"isIgnore\":false,\"backOnlineTime\":false,\"isAdult\":true,\"age\":-1}", game.msg("realName"));
    }

    @Test
    public void payNeedsAnUploadedRoleAndAnswersUnpaid() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.getGoodsList(game.cb("goods"));
        GameHost.settle();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(List.of("1|need upload role info!"), game.answers("pay"));
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        game.sdk.uploadUserInfo("no json", game.cb("role"));
        assertEquals(List.of("0|上传角色信息成功", "1|上传角色信息失败"), game.answers("role"));
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals("1| s:-1 s1:支付已取消", game.answers("pay").get(1));
        assertEquals("type2", ChannelJobs.lastOrder().optString("PayProduct"));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
    }

    @Test
    public void gameDogResultsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        OnLoggingListener login = ReflectionHelpers.getStaticField(GDsdk.class, "loggingListener");
        login.loggingError(2, "cancel");
        login.loggingError(7, "fail");
        ReflectionHelpers.<OnChangeUserListener>getStaticField(GDsdk.class, "changeUserListener").OnChangeUser();
        login.loggingSuccess(new InfoBean("gdMinor", "t", new GdRealNameVerificationInfo(17)));
        GameHost.settle();
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        assertEquals("0 102 1 101 0", VendorResults.codes(game, "login"));
        assertTrue(game.msg("login").contains("gdMinor"));
        assertTrue(game.msg("realName").contains("\"isAdult\":false"));
    }

    @Test
    public void welcomeShowsSplashThenOpensTheGame() {
        GamedogWelcomeActivity welcome = Robolectric.buildActivity(GamedogWelcomeActivity.class).setup().get();
        ViewGroup content = welcome.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0).getBackground() != null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, welcome.getRequestedOrientation());
        ShadowLooper.idleMainLooper(1900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("cn.jj.opensdk.OpenSDKActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
