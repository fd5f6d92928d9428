package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import cn.jj.router.JJRouterManager;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Lenovo channel (111) through TKOpenSDK, with the Lenovo SDK stand-in. The age lookup of a
 * verified account goes to the vendor's host, which no setting points elsewhere: its answers are
 * handed to the channel's handler here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LenovoChannelTest.App.class)
public class LenovoChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":111,\"appId\":\"lnv1\",\"forceRealName\":\"1\"}");
        }
    }

    @Test
    public void initAndLoginWithTheLenovoTokenThenJJ() throws Exception {
        GameHost game = new GameHost();
        JSONObject user = VendorResults.signedIn(game);
        assertTrue(user.getString("PartnerUserID").startsWith("lnv"));
        assertEquals(111, game.sdk.getChannelValue());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    public void realNameAndAuthNeedALogin() {
        GameHost game = new GameHost();
        game.sdk.initInActivity(game.activity, 1001, game.cb("init"));
        GameHost.settle();
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        GameHost.settle();
        assertEquals(List.of("1|please login first!"), game.answers("realName"));
        assertEquals(List.of("1|Channel registRealAuth failed!"), game.answers("auth"));
    }

    @Test
    public void payRoleRealNameLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        ChannelJobs.payUnpaidThenPaidAnswers(game);
        assertEquals("202 0", VendorResults.codes(game, "pay"));
        // the account is not verified yet (301); the Lenovo registration verifies it
        assertEquals("0 301 0 321 0 231", ChannelJobs.roleAndAccountCalls(game));
    }

    @Test
    public void lenovoAndAgeAnswersMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        JJRouterManager.addCallback(130, game.cb("realName"), false);
        IAuthResult login = ReflectionHelpers.getStaticField(LenovoGameApi.class, "loginResult");
        login.onFinished(false, "");
        login.onFinished(true, "");
        ReflectionHelpers.<IPayResult>getStaticField(LenovoGameApi.class, "payResult").onPayResult(1002, "", "");
        Handler age = ReflectionHelpers.getField(ReflectionHelpers.getField(ChannelMgrImpl.getInstance(game.activity), "channel"),
                "requestAgeHandler");
        age.handleMessage(Message.obtain(age, 0, "{\"code\":0,\"age\":17}"));
        age.handleMessage(Message.obtain(age, 0, "{\"code\":0,\"age\":18}"));
        age.handleMessage(Message.obtain(age, 0, "{\"code\":2}"));
        age.handleMessage(Message.obtain(age, 1));
        assertEquals("0 1 1", VendorResults.codes(game, "login"));
        assertEquals("-1002", VendorResults.codes(game, "codes"));
        assertEquals(List.of("0|{\"isIgnore\":false,\"backOnlineTime\":false,\"isAdult\":false,\"age\":17}",
                "0|{\"isIgnore\":false,\"backOnlineTime\":false,\"isAdult\":true,\"age\":18}",
                "1|request age failed!", "1|request age failed!"), game.answers("realName"));
    }
}
