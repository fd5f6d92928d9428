package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.jj.router.JJRouterManager;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.huluxia.sdk.SdkEvent;
import com.huluxia.sdk.framework.base.notification.EventNotifyCenter;
import com.huluxia.sdk.login.AccountMgr;
import com.huluxia.sdk.login.LoginCode;
import com.huluxia.sdk.pay.PayCode;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

/** The HuLuXia channel (122) through TKOpenSDK; its SDK answers through the event center's annotated handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HuLuXiaChannelTest.App.class)
public class HuLuXiaChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":122,\"gameId\":\"6601\",\"payNotifyUrl\":\"standin://notify\"}");
        }
    }

    @After
    public void unpaid() {
        StandIn.setPaidForTest(false);
    }

    @Test
    public void initAndLoginThroughHuLuXiaThenJJ() throws Exception {
        GameHost game = new GameHost();
        game.sdk.initInActivity(game.activity, 1001, game.cb("init"));
        GameHost.settle();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        GameHost.settle();
        assertEquals(List.of("201|please login first!"), game.answers("pay"));
        assertEquals(Integer.valueOf(0), game.code("init"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertEquals(String.valueOf(AccountMgr.getInstance().getToken().uid), user.getString("PartnerUserID"));
        assertEquals(122, game.sdk.getChannelValue());
        assertFalse(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    public void payOnThePayPageAnswersUnpaidThenPaid() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.getGoodsList(game.cb("goods"));
        GameHost.settle();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals("202|用户取消", game.answers("pay").get(0));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
    }

    @Test
    public void roleRealNameLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo(GameDogChannelTest.ROLE, game.cb("role"));
        game.sdk.uploadUserInfo("no json", game.cb("role"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.getGameOnlineTime(game.activity, game.cb("time"));
        game.sdk.exit(game.activity, game.cb("exit"));
        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(List.of("0", "1"), GameDogChannelTest.codes(game.answers("role")));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("time"));
        assertEquals(List.of("2|"), game.answers("exit"));
        assertEquals(List.of("0|"), game.answers("logout"));
        assertEquals(Integer.valueOf(201), game.code("pay")); // signed out of HuLuXia
    }

    @Test
    public void huLuXiaEventsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        JJRouterManager.addCallback(125, game.cb("pay"), false);
        EventNotifyCenter.notifyEvent(SdkEvent.class, 1025, new LoginCode(LoginCode.CANCLE), false);
        EventNotifyCenter.notifyEvent(SdkEvent.class, 1025, new LoginCode(5), true);
        shadowOf((ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EventNotifyCenter.notifyEvent(SdkEvent.class, 1025, new LoginCode(5), false);
        EventNotifyCenter.notifyEvent(SdkEvent.class, 1033, new PayCode(7), "o1");
        EventNotifyCenter.notifyEvent(SdkEvent.class, 1033, new PayCode(PayCode.SUCC), "o1");
        assertEquals(List.of("102", "1", "3"), GameDogChannelTest.codes(game.answers("login")).subList(1, 4));
        assertEquals(List.of("-7", "0"), GameDogChannelTest.codes(game.answers("pay")));
    }
}
