package cn.jj.channel;

import static cn.jj.channel.ChannelJobs.codes;
import static cn.jj.channel.ChannelJobs.payUnpaidThenPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;

import cn.jj.channel.activity.ZhuoyiWelcomeActivity;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;

import com.zhuoyou.pay.sdk.ZYGameManager;
import com.zhuoyou.pay.sdk.account.UserInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ZhuoYi channel (125) and its welcome activity through TKOpenSDK, with the ZhuoYi SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhuoYiChannelTest.App.class)
public class ZhuoYiChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":125,\"launcherActivity\":\"cn.jj.opensdk.OpenSDKActivity\",\"landscape\":0}");
        }
    }

    @Test
    public void initAndLoginThroughZhuoYiThenJJWithTheRealNameState() throws Exception {
        GameHost game = new GameHost();
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.initAndLogin();
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertEquals(String.valueOf(0xFFFFFFFFL & game.activity.getPackageName().hashCode()), user.getString("PartnerUserID"));
        assertEquals(List.of("1|", "0|{\"isIgnore\":false,\"backOnlineTime\":false,\"isAdult\":true,\"age\":-1}"), game.answers("realName"));
        assertFalse(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
    }

    @Test
    public void payPlacesJJOrderThenZhuoYiAnswersUnpaid() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("1|cancel@type2", payUnpaidThenPaid(game));
    }

    @Test
    public void roleLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("role"));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));
        assertEquals(List.of("231|"), game.answers("logout"));
        assertEquals(List.of("2|"), game.answers("exit"));
    }

    @Test
    public void zhuoYiResultsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        ZYGameManager.loginListener.logout();
        ZYGameManager.initListener.iniFail("fail");
        ZYGameManager.initListener.iniSuccess(new UserInfo(5, "t", false, ""));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        ZYGameManager.initListener.iniSuccess(new UserInfo(6, "t", true, "20200101"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        assertEquals(List.of("101", "1"), codes(game.answers("login")).subList(1, 3));
        assertEquals("301|need auth realname first!", game.answers("realName").get(0));
        assertTrue(game.answers("realName").get(1).contains("\"isAdult\":false"));
    }

    @Test
    public void welcomeOpensTheGameAtOnce() {
        ZhuoyiWelcomeActivity welcome = Robolectric.buildActivity(ZhuoyiWelcomeActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, welcome.getRequestedOrientation());
        assertEquals("cn.jj.opensdk.OpenSDKActivity", shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void welcomeWithABrokenConfigStillCloses() {
        ConfigUtils.initJsonStr = "not json";
        assertTrue(Robolectric.buildActivity(ZhuoyiWelcomeActivity.class).setup().get().isFinishing());
    }
}
