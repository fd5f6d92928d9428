package cn.jj.channel;

import static cn.jj.channel.VendorResults.accountCalls;
import static cn.jj.channel.VendorResults.codes;
import static cn.jj.channel.VendorResults.held;
import static cn.jj.channel.VendorResults.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.jj.channel.separate.merged.TKMergedChannelZiYun;
import cn.jj.router.JJRouterManager;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.ziyun.listener.LoginListener;
import com.ziyun.listener.LogoutListener;
import com.ziyun.listener.PayListener;
import com.ziyun.sdk.PayCode;
import com.ziyun.sdk.UserCode;
import com.ziyun.sdk.ZiyunSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.JJPlatformServer;
import standin.StandIn;

/** The ZiYun channel (132), through TKOpenSDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZiYunChannelTest.App.class)
public class ZiYunChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":132,\"zy_appid\":\"70001\",\"zy_appkey\":\"zykey\"}");
        }
    }

    @Test
    public void appAndActivityInitThenLoginThroughZiYunAndJJ() throws Exception {
        GameHost game = new GameHost();
        JSONObject user = signedIn(game);
        assertEquals(5, user.getInt("PartnerID"));
        assertTrue(user.getString("PartnerUserID").startsWith("zy"));
        assertEquals("TKMergedChannelZiYun", game.sdk.getChannelName());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
    }

    @Test
    public void payPlacesTheJJOrderThenZiYunAnswers() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\",\"roleName\":\"n\",\"areaName\":\"one\"}", game.cb("role"));
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\",\"AppOrder\":\"o1\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals("0|上传角色信息成功", game.answers("role").get(0));
        assertEquals(Integer.valueOf(1), game.code("pay")); // the player cancelled: unpaid
        assertEquals("type2", ChannelJobs.lastOrder().getString("PayProduct"));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
        JJRouterManager.addCallback(125, game.cb("result"), false);
        ((PayListener) held(ZiyunSdk.getInstance(), "payListener")).onInPayment(PayCode.PAY_CANCEL, "");
        assertEquals("203", codes(game, "result"));
    }

    @Test
    public void accountCallsAnswerOnTheirMessages() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("0 311 321 2 0", accountCalls(game));
        assertEquals("{\"isIgnore\":true}", game.msg("realName"));
    }

    @Test
    public void loginFailuresAndSdkSignOutsMapToLoginCodes() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        LoginListener login = held(ZiyunSdk.getInstance(), "loginListener");
        login.onFail(100500, "");
        login.onFail(100700, "");
        login.onFail(1011000, "");
        login.onFail(42, "");
        LogoutListener logout = held(ZiyunSdk.getInstance(), "logoutListener");
        logout.onSuccess();
        logout.onFail(UserCode.USER_NEED_LOGIN, "");
        assertEquals("0 102 100700 110 1 101 101", codes(game, "login"));
    }

    @Test
    public void antiAddictionNoticesGoToTheGameAndMaySignOut() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        AntiAddictListener ysdk = held(YSDKApi.class, "antiAddictListener");
        AntiAddictRet tip = new AntiAddictRet();
        tip.type = 1;
        tip.title = "健康游戏";
        tip.content = "休息一下";
        ysdk.onTimeLimitNotify(tip);
        AntiAddictRet kick = new AntiAddictRet();
        kick.type = 3;
        kick.modal = 1;
        kick.url = "standin://ysdk/limit";
        ysdk.onLoginLimitNotify(kick);
        AntiAddictRet failed = new AntiAddictRet();
        failed.ret = 1;
        ysdk.onLoginLimitNotify(failed);
        assertEquals("0 111 112", codes(game, "login"));
        assertEquals("{\"backLogin\":false,\"tittle\":\"健康游戏\",\"content\":\"休息一下\"}", game.answers("login").get(1).substring(4));
        assertEquals("{\"backLogin\":true,\"url\":\"standin:\\/\\/ysdk\\/limit\"}", game.msg("login"));
        assertNull(JJPlatformServer.getCurrentUserLoginInfo()); // modal 1: signed out of JJ too
    }

    @Test
    public void missingAppIdOrKeyFailsTheAppInit() {
        GameHost game = new GameHost();
        JJRouterManager.addCallback(120, game.cb("app"), false);
        new TKMergedChannelZiYun().initInApplication(RuntimeEnvironment.getApplication(), "{\"zy_appid\":\"1\"}");
        assertEquals("5", codes(game, "app"));
        // without an app id the activity init fails too, and the game goes on
        TKMergedChannelZiYun noAppId = new TKMergedChannelZiYun();
        noAppId.initInApplication(RuntimeEnvironment.getApplication(), "{\"zy_appkey\":\"k\"}");
        JJRouterManager.addCallback(121, game.cb("activity"), false);
        noAppId.initInSplashActivity(game.activity);
        assertEquals("1", codes(game, "activity"));
    }
}
