package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.StandIn;

/** The channel layer and the JJ platform client, end to end through the Vivo channel (102). */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoChannelTest.App.class)
public class VivoChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":102}");
        }
    }

    private static final String ROLE = "{\"roleId\":\"r1\",\"roleLevel\":\"3\",\"roleName\":\"n\",\"areaId\":\"a1\",\"areaName\":\"one\"}";

    @Test
    public void appAndActivityInitThenLoginThroughVendorAndJJ() throws Exception {
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("0"));
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), game.code("init"));
        assertEquals(Integer.valueOf(0), game.code("login"));
        JSONObject user = new JSONObject(game.msg("login"));
        assertEquals("JJ" + user.getString("PartnerUserID"), user.getString("Nickname"));
        assertEquals(5, user.getInt("PartnerID")); // cn.jj.channel.sdk.partner.id, read in onCreate
        assertEquals(3, user.getInt("LoginType"));
        assertEquals("TKOnlineChannelVivo", game.sdk.getChannelName());
        assertEquals(102, game.sdk.getChannelValue());
        assertEquals(102, game.sdk.getChannelType().get("channelId"));
        assertFalse(game.sdk.isJJChannel(game.activity));
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
        assertFalse(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
    }

    @Test
    public void loginCallbackIsKeptAndGlobalEventsAreRelayed() {
        GameHost game = new GameHost();
        game.sdk.setLoginCallback(game.cb("kept"));
        JJRouterManager.handleMessage(122, 101, "need relogin");
        JJRouterManager.handleMessage(122, 102, "user login cancel");
        assertEquals(List.of("101|need relogin", "102|user login cancel"), game.answers("kept"));
        game.sdk.setGlobleCallback((type, code, msg) -> game.cb("global").onMsgResp(type * 1000 + code, msg));
        JJRouterManager.handleMessage(2036, 1, "limit");
        assertEquals(List.of("3003001|limit"), game.answers("global"));
    }

    @Test
    public void goodsPayAndOrderStatus() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.getGoodsList(game.cb("goods"));
        GameHost.settle();
        assertEquals("60金币", JSONUtils.getString(game.msg("goods").replaceAll("^\\[|\\].*$", "").split("\\},\\{")[0] + "}", "GoodsName", ""));
        game.sdk.getProductDetails("1002", game.cb("details"));
        game.sdk.getProductDetails("9", game.cb("details"));
        assertEquals("3000", JSONUtils.getString(game.answers("details").get(0).substring(2), "MoneyAmount", ""));
        assertEquals(Integer.valueOf(1), game.code("details"));

        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\",\"AppOrder\":\"o1\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(202), game.code("pay")); // the vendor's cancel: unpaid
        JSONObject order = ChannelJobs.lastOrder();
        assertEquals("600", order.getString("MoneyAmount"));
        assertEquals("542", order.getString("PayProduct"));

        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));

        game.sdk.queryOrderStatus(order.getString("OrderID"), "", 0, game.cb("order"));
        GameHost.settle();
        assertEquals(0, JSONUtils.getInt(game.msg("order"), "OrderState", -1));
        game.sdk.queryOrderStatus("nope", "", 0, game.cb("order"));
        assertEquals(Integer.valueOf(5), game.code("order"));
    }

    @Test
    public void accountCallsAnswerOnTheirMessages() {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.uploadUserInfo(ROLE, game.cb("role"));
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\"}", game.cb("role"));
        assertEquals(List.of("0|上传角色信息成功", "5|"), game.answers("role"));
        game.sdk.getOIDRequestToken(game.cb("oid"));
        game.sdk.statAppAccountInfo("{\"acc\":\"a\"}", game.cb("stat"));
        game.sdk.collectInfoFromApp("{\"info\":\"i\"}", game.cb("collect"));
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.sdk.authRealName(game.activity, game.cb("auth"));
        game.sdk.setRealIDInfo(game.activity, 0, "n", "id", 20, game.cb("realId"));
        game.sdk.gamePause(game.activity, game.cb("pause"));
        GameHost.settle();
        assertEquals(JSONUtils.getString(game.msg("login"), "UserID", ""), JSONUtils.getString(game.msg("oid"), "UserID", "x"));
        assertEquals("a", JSONUtils.getString(JSONUtils.getString(game.msg("stat"), "Received", ""), "acc", ""));
        assertEquals("i", JSONUtils.getString(JSONUtils.getString(game.msg("collect"), "Received", ""), "info", ""));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertEquals(Integer.valueOf(311), game.code("auth"));
        assertEquals(Integer.valueOf(321), game.code("realId"));
        assertEquals(Integer.valueOf(0), game.code("pause"));

        game.sdk.logout(game.activity, game.cb("logout"));
        game.sdk.exit(game.activity, game.cb("exit"));
        GameHost.settle();
        assertEquals(Integer.valueOf(231), game.code("logout"));
        assertEquals(Integer.valueOf(0), game.code("exit"));
    }

    @Test
    public void requestsBeforeThePlatformStartsFailAtOnce() {
        GameHost game = new GameHost();
        game.sdk.getGoodsList(game.cb("goods"));
        game.sdk.getOIDRequestToken(game.cb("oid"));
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        assertEquals(List.of("2|"), game.answers("goods"));
        assertEquals(List.of("2|"), game.answers("oid"));
        assertEquals(List.of("2|"), game.answers("pay"));
    }
}
