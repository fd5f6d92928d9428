package cn.jj.channel;

import static cn.jj.channel.VendorResults.accountCalls;
import static cn.jj.channel.VendorResults.codes;
import static cn.jj.channel.VendorResults.held;
import static cn.jj.channel.VendorResults.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.router.JJRouterManager;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

/** The 360 channel (15), through TKOpenSDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Channel360Test.App.class)
public class Channel360Test {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":15}");
        }
    }

    @Test
    public void appAndActivityInitThenLoginThrough360AndJJ() throws Exception {
        GameHost game = new GameHost();
        JSONObject user = signedIn(game);
        assertEquals(5, user.getInt("PartnerID"));
        assertTrue(user.getString("PartnerUserID").startsWith("qh")); // named by the 360 token
        assertEquals("TKMergedChannel360", game.sdk.getChannelName());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    public void payPlacesTheJJOrderThen360Answers() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\",\"AppOrder\":\"o1\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(202), game.code("pay"));
        JSONObject order = ChannelJobs.lastOrder();
        assertEquals("type2", order.getString("PayProduct"));
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("pay"));

        IDispatcherCallback page = held(Matrix.class, "pending");
        JJRouterManager.addCallback(125, game.cb("result"), false);
        for (String data : new String[] {"{\"error_code\":1}", "{\"error_code\":-2}", "{\"error_code\":4010201}",
                "{\"error_code\":9}", "{}", "not json", ""}) {
            page.onFinished(data);
        }
        assertEquals("1 203 201 -9 0 1", codes(game, "result"));
    }

    @Test
    public void accountCallsAnswerOnTheirMessages() {
        GameHost game = new GameHost();
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        game.initAndLogin();
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\",\"roleName\":\"n\",\"areaId\":\"a1\"}", game.cb("role"));
        assertEquals("0|上传角色信息成功", game.answers("role").get(0));
        // real name: 1 before any 360 login; auth: the auth page's own result, not 311 first
        assertEquals("1 0 0 321 0 0", accountCalls(game));
        assertEquals("{\"isIgnore\":false,\"backOnlineTime\":false,\"isAdult\":true,\"age\":-1}", game.msg("realName"));
    }

    @Test
    public void loginCancelAndAccountSwitch() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        CPCallBackMgr.MatrixCallBack sdk = held(Matrix.class, "callBack");
        sdk.execute(game.activity, 258, ""); // the float window's account switch
        GameHost.settle();
        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        ((IDispatcherCallback) held(Matrix.class, "pending")).onFinished("{\"errno\":-1}");
        ((IDispatcherCallback) held(Matrix.class, "pending")).onFinished("{\"errno\":0,\"data\":{}}");
        assertEquals("0 101 102 1", codes(game, "login"));
    }

    @Test
    public void exitAndRealNamePagesMapToCodes() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        game.sdk.exit(game.activity, game.cb("exit"));
        ((IDispatcherCallback) held(Matrix.class, "pending")).onFinished("{\"which\":0}");
        game.sdk.getRealNameInfo(game.activity, game.cb("realName"));
        IDispatcherCallback realName = held(Matrix.class, "pending");
        realName.onFinished("{\"error_code\":0,\"content\":{\"ret\":[{\"status\":0}]}}");
        realName.onFinished("{\"error_code\":0,\"content\":{\"ret\":[{\"status\":1}]}}");
        realName.onFinished("{\"error_code\":5}");
        assertEquals("1", codes(game, "exit"));
        assertEquals("301 0 1", codes(game, "realName"));
        assertEquals("0|{\"isIgnore\":false,\"backOnlineTime\":false,\"isAdult\":false,\"age\":-1}", game.answers("realName").get(1));
    }
}
