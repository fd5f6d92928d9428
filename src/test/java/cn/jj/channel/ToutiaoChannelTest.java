package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import cn.jj.router.JJRouterManager;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** The Toutiao channel (138) through TKOpenSDK, with the ByteDance union SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ToutiaoChannelTest.App.class)
public class ToutiaoChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":138}");
        }
    }

    @Test
    public void initAndLoginThroughTheUnionServiceThenJJ() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JSONObject user = VendorResults.signedIn(new GameHost());
        // the SDK asked the game's permission handler, which saw the grant
        assertEquals(Boolean.TRUE, ReflectionHelpers.getStaticField(GBCommonSDK.class, "permissionsGranted"));
        assertTrue(user.getString("PartnerUserID").matches("1\\d{9}"));
        assertTrue(GBCommonSDK.getService(IUnionService.class).isLogin());
    }

    @Test
    public void roleRealNameLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(Boolean.FALSE, ReflectionHelpers.getStaticField(GBCommonSDK.class, "permissionsGranted"));
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\"}", game.cb("role"));
        assertEquals(List.of("0|上传角色信息成功", "1|上传角色信息失败"), game.answers("role"));
        assertEquals("0 311 321 2 0", VendorResults.accountCalls(game));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertEquals(1, game.answers("login").size()); // the game's own logout sends no relogin
        game.sdk.logout(game.activity, game.cb("logout"));
        assertEquals("0|user is not login", game.answers("logout").get(1));
    }

    @Test
    public void payIsAnsweredUnpaidPaidAndAsAMissedOrder() throws Exception {
        GameHost game = new GameHost().initAndLogin();
        ChannelJobs.pay(game);
        assertEquals(List.of("202|用户取消支付"), game.answers("pay"));
        assertEquals("type2", ChannelJobs.lastOrder().getString("PayProduct"));
        StandIn.setPaidForTest(true);
        ChannelJobs.pay(game);
        assertEquals("0|支付成功", game.answers("pay").get(1));
        game.activity.finish(); // paid while the pay screen is gone: the SDK's pay-success listener tells it
        ChannelJobs.pay(game);
        assertEquals("cpOrderId=" + ChannelJobs.lastOrder().getString("OrderID") + "&productId=jj.coin.60", game.msg("pay"));
    }

    @Test
    public void unionCodesMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        Object service = GBCommonSDK.getService(IUnionService.class);
        IAccountCallback<UserInfoResult> login = ReflectionHelpers.getField(service, "loginCallback");
        for (int code : new int[] {-100030, 101101, 201101, 201102, 7}) {
            login.onFailed(new UserInfoResult(code, "", null));
        }
        login.onFailed(null);
        ILogoutCallback floatWindow = ReflectionHelpers.getField(service, "logoutCallback");
        floatWindow.onLogout();
        assertEquals("0 102 107 110 107 7 1 101", VendorResults.codes(game, "login"));

        ChannelJobs.pay(game);
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        IPayCallback<PayResult> pay = ReflectionHelpers.getField(service, "payCallback");
        for (int code : new int[] {-104, -101, 5, -7}) {
            pay.onFailed(new PayResult(code, ""));
        }
        pay.onFailed(null);
        assertEquals("202 201 -5 -7 -1", VendorResults.codes(game, "codes"));
    }
}
