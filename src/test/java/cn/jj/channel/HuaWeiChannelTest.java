package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hms.activity.BridgeActivity;

import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.StandIn;

/** The HuaWei channel (3) through TKOpenSDK: HMS sign-in and checkout pages answer through onActivityResult. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HuaWeiChannelTest.App.class)
public class HuaWeiChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":3}");
        }
    }

    /** Runs the HMS page the channel opened for a result, as Android does; its result comes back unless the game was gone. */
    private static void page(GameHost game, boolean resultComesBack) {
        ShadowActivity host = Shadows.shadowOf(game.activity);
        ShadowActivity.IntentForResult page = host.getNextStartedActivityForResult();
        ShadowActivity done = Shadows.shadowOf(Robolectric.buildActivity(BridgeActivity.class, page.intent).setup().get());
        if (resultComesBack) {
            host.receiveResult(page.intent, done.getResultCode(), done.getResultIntent());
        }
        GameHost.settle();
    }

    private static GameHost login() {
        GameHost game = new GameHost().initAndLogin();
        page(game, true);
        return game;
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TK_MergedChannelHuaWei")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initReadsTheAssetConfigShowsTheFloatWindowAndChecksForUpdates() {
        assertTrue(ShadowLog.getLogsForTag("TK_OpenSDKApplication").get(0).msg.endsWith("0"));
        assertEquals("100000001", AGConnectServicesConfig.fromContext(RuntimeEnvironment.getApplication()).getString("client/app_id"));
        GameHost game = new GameHost();
        game.sdk.initInActivity(game.activity, 1001, game.cb("init"));
        GameHost.settle();
        assertEquals(Integer.valueOf(0), game.code("init"));
        assertTrue(logged("showFloatWindow after init"));
        assertTrue(logged("onUpdateInfo isExit: false"));
        Robolectric.buildActivity(cn.jj.opensdk.OpenSDKActivity.class).setup().pause();
        assertTrue(logged("hideFloatWindow onPause"));
    }

    @Test
    public void withoutTheAssetConfigInitFailsAndLoginRestartsIt() {
        Context app = RuntimeEnvironment.getApplication();
        AGConnectServicesConfig.fromContext(app).overlayWith(new LazyInputStream(app) {
            @Override
            public InputStream get(Context context) {
                return null;
            }
        });
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(2), game.code("init"));
        assertEquals(List.of("2|not init before channelLogin"), game.answers("login"));
    }

    @Test
    public void firstLoginThroughTheSignInPageThenSilentlyAndRoleUpload() throws Exception {
        GameHost game = new GameHost();
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\"}", game.cb("role"));
        game.initAndLogin();
        assertTrue(game.answers("login").isEmpty());
        page(game, true);
        JSONObject user = new JSONObject(game.msg("login"));
        assertEquals(Integer.valueOf(0), game.code("login"));
        assertTrue(user.getString("PartnerUserID").startsWith("hwu"));
        game.sdk.channelLogin(game.activity, 0, game.cb("again"));
        GameHost.settle();
        assertEquals(user.getLong("UserID"), JSONUtils.getInt(game.msg("again"), "UserID", 0));
        assertEquals(null, Shadows.shadowOf(game.activity).getNextStartedActivityForResult());
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\",\"roleName\":\"n\",\"areaId\":\"a1\",\"areaName\":\"one\"}", game.cb("role"));
        GameHost.settle();
        assertEquals(List.of("1|上传角色信息失败", "0|上传角色信息成功"), game.answers("role"));
    }

    @Test
    public void signInPageResultCodes() {
        GameHost game = login();
        int[] codes = {2001, 2002, 2004, 2026, 7021, 2012, 2013, 7018, 55};
        for (int code : codes) {
            String result = "{\"status\":{\"statusCode\":" + code + "}}";
            game.sdk.onActivityResult(3000, 0, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", result));
        }
        game.sdk.onActivityResult(3000, 0, new Intent());
        game.sdk.onActivityResult(3000, 0, null);
        game.sdk.onActivityResult(3000, 0, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{"));
        GameHost.settle();
        assertEquals(List.of("0", "101", "101", "101", "107", "110", "102", "103", "2", "-55", "1", "1", "1"), ChannelJobs.codes(game.answers("login")));
    }

    @Test
    public void payThroughCheckoutUnpaidThenPaidIsSyncedAndConsumed() {
        GameHost game = login();
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        page(game, true);
        assertEquals(Integer.valueOf(202), game.code("pay"));
        JSONObject order = ChannelJobs.lastOrder();
        assertEquals("523", order.optString("PayProduct"));

        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1002\"}", game.cb("pay"));
        GameHost.settle();
        page(game, true);
        assertEquals(Integer.valueOf(0), game.code("pay"));
        assertTrue(logged("服务端发货成功"));
        assertTrue(logged("consumePurchase success"));
        assertEquals(0, BridgeActivity.owned(game.activity).length());
    }

    @Test
    public void aPaidPurchaseLeftOwnedIsRedeliveredAtTheNextLogin() {
        GameHost game = login();
        StandIn.setPaidForTest(true);
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        page(game, false);
        assertEquals(1, BridgeActivity.owned(game.activity).length());
        assertFalse(logged("consumePurchase success"));
        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        GameHost.settle();
        assertTrue(logged("paySISyncCommonInfo result：0"));
        assertEquals(0, BridgeActivity.owned(game.activity).length());
    }

    @Test
    public void checkoutResultCodes() {
        GameHost game = login();
        JJRouterManager.addCallback(125, game.cb("pay"), false);
        int[] codes = {-1, 1, 60051, 60000, 0, 77};
        for (int code : codes) {
            game.sdk.onActivityResult(3001, 0, new Intent().putExtra("returnCode", code));
        }
        game.sdk.onActivityResult(3001, 0, null);
        game.sdk.onActivityResult(3002, 0, new Intent().putExtra("returnCode", 60050));
        game.sdk.onActivityResult(3002, 0, null);
        GameHost.settle();
        assertEquals(List.of("207", "207", "207", "202", "0", "-77", "1", "1", "1"), ChannelJobs.codes(game.answers("pay")));
    }

    @Test
    public void accountCallsAnswerWhatTheChannelSupports() {
        GameHost game = login();
        XiaoMiChannelTest.accountCalls(game);
        assertEquals(Integer.valueOf(2), game.code("exit"));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        for (TKChannelSupportTypeEnum type : TKChannelSupportTypeEnum.values()) {
            assertFalse(game.sdk.isSupport(type));
        }
    }
}
