package cn.jj.channel;

import static cn.jj.channel.VendorResults.accountCalls;
import static cn.jj.channel.VendorResults.codes;
import static cn.jj.channel.VendorResults.held;
import static cn.jj.channel.VendorResults.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jj.channel.separate.TKChannelFactory;
import cn.jj.channel.separate.merged.TKMergedChannelYYB;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

/** The YYB channel (7, 20) on YSDK, through TKOpenSDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YYBChannelTest.App.class)
public class YYBChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            // drawableId: the launcher icon (res/values/public.xml), sent to YSDK as the goods icon
            super("{\"channel\":7,\"drawableId\":2131099650,\"goodurl\":\"standin://yyb/goods\"}");
        }
    }

    @Test
    public void appAndActivityInitThenLoginThroughYsdkAndJJ() throws Exception {
        GameHost game = new GameHost();
        JSONObject user = signedIn(game);
        assertEquals(45, user.getInt("PartnerID")); // QQ, the first platform offered
        assertTrue(user.getString("PartnerUserID").startsWith("ysdk"));
        assertEquals("QQ_" + user.getString("PartnerUserID"), user.getString("tencentNickName"));
        assertFalse(user.getBoolean("isVisitor"));
        assertEquals("TKMergedChannelYYB", game.sdk.getChannelName());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
        assertFalse(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    public void payPlacesTheJJOrderThenYsdkAnswers() throws Exception {
        GameHost game = new GameHost();
        game.sdk.initInActivity(game.activity, 1001, game.cb("init"));
        GameHost.settle();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        assertEquals(Integer.valueOf(201), game.code("pay")); // no YSDK account yet

        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        GameHost.settle();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\",\"AppOrder\":\"o1\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(202), game.code("pay"));
        JSONObject order = ChannelJobs.lastOrder();
        assertEquals("517", order.getString("PayProduct"));
        assertEquals("600", order.getString("MoneyAmount"));

        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));
    }

    @Test
    public void accountCallsAnswerOnTheirMessages() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\",\"roleName\":\"n\",\"roleLevel\":\"3\",\"areaId\":\"a1\","
                + "\"extMap\":{\"roleCTime\":\"1700000000\"}}", game.cb("role"));
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\",\"extMap\":{\"roleCTime\":\"soon\"}}", game.cb("role"));
        assertEquals(List.of("0|上传角色信息成功", "1|上传角色信息失败"), game.answers("role")); // once each
        assertEquals("0 311 321 2 0", accountCalls(game));
        assertEquals("{\"isIgnore\":true}", game.msg("realName"));
    }

    @Test
    public void loginCodes() throws Exception {
        GameHost game = new GameHost();
        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        assertEquals(Integer.valueOf(113), game.code("login")); // before the activity init
        game.initAndLogin();
        IYsdkLoginCallback ysdk = held(YSDKApi.class, "loginCallback");
        ysdk.onYsdkLoginUiClose(new UserLoginRet("", "", ""));
        ysdk.onYsdkLoginKickOut(new UserLoginRet("", "", ""));
        assertEquals("113 0 102 101", codes(game, "login"));
    }

    @Test
    public void ysdkPayResultsMapToPayCodes() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        PayListener pay = held(YSDKApi.class, "payListener");
        JJRouterManager.addCallback(125, game.cb("result"), false);
        int[][] results = {{0, -1, 0}, {0, 7, 0}, {1, 0, 3100}, {1, 0, 4001}, {1, 0, 4002}, {1, 0, 9}};
        for (int[] r : results) {
            PayRet ret = new PayRet();
            ret.ret = r[0];
            ret.payState = r[1];
            ret.flag = r[2];
            pay.OnPayNotify(ret);
        }
        assertEquals("1 -7 201 202 5 -9", codes(game, "result"));
    }

    @Test
    public void partnerLoginByPlatform() throws Exception {
        TKMergedChannelYYB yyb = new TKMergedChannelYYB();
        assertEquals(42, JSONUtils.getInt(yyb.getParamForPartnerLogin(2, "o", "t"), "PartnerID", 0));
        assertEquals(45, JSONUtils.getInt(yyb.getParamForPartnerLogin(5, "o", "t"), "PartnerID", 0));
        String guest = yyb.getParamForPartnerLogin(9, "o", "t");
        assertEquals(100, JSONUtils.getInt(guest, "PartnerID", 0));
        assertEquals(3, JSONUtils.getInt(guest, "dwParam1", 0));
        assertEquals("t", JSONUtils.getString(guest, "SessionID", ""));
        assertTrue(TKChannelFactory.getSpecChannelManager(20) instanceof TKMergedChannelYYB);
    }
}
