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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The HuLuXia channel (122) through TKOpenSDK; its SDK answers through the event center's annotated handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HuLuXiaChannelTest.App.class)
public class HuLuXiaChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":122,\"gameId\":\"6601\",\"payNotifyUrl\":\"standin://notify\"}");
        }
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
        assertEquals(List.of("202|用户取消", "0|支付成功"), ChannelJobs.payUnpaidThenPaidAnswers(game));
    }

    @Test
    public void roleRealNameLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("0 0 311 321 2 0", ChannelJobs.roleAndAccountCalls(game));
        assertEquals("{\"isIgnore\":true}", game.msg("realName"));
        game.sdk.uploadUserInfo("no json", game.cb("role"));
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        assertEquals(Integer.valueOf(1), game.code("role"));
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
        assertEquals("0 102 1 3", VendorResults.codes(game, "login"));
        assertEquals("-7 0", VendorResults.codes(game, "pay"));
    }
}
