package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.router.JJRouterManager;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.gionee.gamesdk.floatwindow.GamePayCallBack;
import com.gionee.gamesdk.floatwindow.GamePayManager;
import com.gionee.gamesdk.floatwindow.GamePlatform;
import com.gionee.gameservice.ui.QuitGameCallback;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.JJPlatformServer;
import standin.StandIn;

/** The JinLi channel (106) through TKOpenSDK, with the Gionee SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JinLiChannelTest.App.class)
public class JinLiChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":106,\"API_KEY\":\"gnkey\",\"PRIVATE_KEY\":\"pk\"}");
        }
    }

    @After
    public void unpaid() {
        StandIn.setPaidForTest(false);
    }

    @Test
    public void initAndLoginThroughGioneeThenJJ() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("pgn"));
        assertEquals(106, game.sdk.getChannelValue());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    public void payHandsTheOrderToTheCashierAndAnswersUnpaid() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.getGoodsList(game.cb("goods"));
        GameHost.settle();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(List.of("202|6001"), game.answers("pay"));
        assertEquals("type2", JJPlatformServer.orders().get(JJPlatformServer.orders().size() - 1).optString("PayProduct"));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
    }

    @Test
    public void roleRealNameLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo(GameDogChannelTest.ROLE, game.cb("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("role"));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));
        assertEquals(List.of("231|"), game.answers("logout"));
        assertEquals(List.of("0|"), game.answers("exit"));
    }

    @Test
    public void gioneeResultsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        JJRouterManager.addCallback(129, game.cb("codes"), false);
        GamePlatform.LoginListener login = ReflectionHelpers.getStaticField(GamePlatform.class, "loginListener");
        login.onCancel();
        login.onError("e");
        GamePayCallBack pay = ReflectionHelpers.getField(GamePayManager.getInstance(), "payCallBack");
        pay.onPayFail(new Exception("4001"));
        pay.onPaySuccess();
        ReflectionHelpers.<QuitGameCallback>getStaticField(GamePlatform.class, "quitCallback").onCancel();
        assertEquals(List.of("102", "1"), GameDogChannelTest.codes(game.answers("login")).subList(1, 3));
        assertEquals(List.of("1", "0", "1"), GameDogChannelTest.codes(game.answers("codes")));
    }
}
