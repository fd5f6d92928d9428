package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.router.JJRouterManager;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.payment.callback.PayResultCallback;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** The 233 channel (135) through TKOpenSDK, with the 233 SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Channel233Test.App.class)
public class Channel233Test {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":135,\"appKey\":\"k233\",\"cpId\":\"c233\"}");
        }
    }

    @Test
    public void initAndLoginThroughMetaThenJJ() throws Exception {
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("0"));
        GameHost game = new GameHost().initAndLogin();
        assertEquals(List.of("0|init success"), game.answers("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("meta"));
        assertEquals(5, user.getInt("PartnerID"));
        assertEquals("TKOnlineChannel233", game.sdk.getChannelName());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    public void payRoleRealNameLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(202), game.code("pay"));
        JSONObject order = ChannelJobs.lastOrder();
        assertEquals("type2", order.optString("PayProduct"));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));

        game.sdk.uploadUserInfo("{\"roleId\":\"r1\"}", game.cb("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        game.sdk.logout(game.activity, game.cb("logout"));
        GameHost.settle();
        assertEquals(List.of("0|上传角色信息成功"), game.answers("role")); // once, not twice
        assertEquals("{\"isIgnore\":true}", game.msg("realName"));
        assertEquals(Integer.valueOf(0), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));
        assertEquals(Integer.valueOf(231), game.code("logout"));

        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("exit"));
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void metaCodesMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        GameHost.settle();
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        JJRouterManager.addCallback(132, game.cb("codes"), false);
        JJRouterManager.addCallback(122, game.cb("codes"), false);
        PayResultCallback pay = ReflectionHelpers.getStaticField(MetaApi.class, "payCallback");
        pay.onPayResult(0, "");
        pay.onPayResult(10, "");
        pay.onPayResult(3, "");
        RealNameAuthenticationCallback auth = ReflectionHelpers.getStaticField(MetaApi.class, "realNameCallback");
        auth.realNameAuthenticationResult(new RealNameResult(500, ""));
        auth.realNameAuthenticationResult(new RealNameResult(404, ""));
        LoginResultCallback login = ReflectionHelpers.getStaticField(MetaApi.class, "loginCallback");
        for (int code : new int[] {14, 18, 20, 19, 7}) {
            login.loginFail(code, "");
        }
        ReflectionHelpers.<AccountChangedListener>getStaticField(MetaApi.class, "accountListener").onAccountChanged(null);
        assertEquals(List.of("0", "202", "-3", "0", "1", "107", "107", "107", "110", "-7", "101"), ChannelJobs.codes(game.answers("codes")));
    }
}
