package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.channel.separate.online.TKOnlineChannelMMYu;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * TKOnlineChannelMMYu has no channel code (no factory case), so no build reaches it from the start:
 * the build runs Toutiao (138, the same union SDK) for the JJ platform and the goods, and the test
 * drives an MMYu object directly, reading its answers on the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ToutiaoChannelTest.App.class)
public class MMYuChannelTest {
    private GameHost game;
    private TKOnlineChannelMMYu mmyu;

    @Before
    public void startAndLogin() {
        game = new GameHost();
        game.sdk.initInActivity(game.activity, 1001, game.cb("platform"));
        game.sdk.getGoodsList(game.cb("goods"));
        GameHost.settle();
        mmyu = new TKOnlineChannelMMYu();
        for (int type : new int[] {120, 121, 122, 125, 126, 128, 129, 130, 132, 133}) {
            JJRouterManager.addCallback(type, game.cb(String.valueOf(type)), false);
        }
        mmyu.initInApplication(RuntimeEnvironment.getApplication(), "{\"channel\":138}");
        mmyu.initInSplashActivity(game.activity);
        mmyu.onCreate(game.activity);
        GameHost.settle();
        mmyu.channelLogin(game.activity, 0);
        GameHost.settle();
    }

    @Test
    public void jobsOfTheChannelObject() throws Exception {
        assertEquals(List.of("0|"), game.answers("120"));
        assertEquals(List.of("0|"), game.answers("121"));
        JSONObject user = new JSONObject(game.msg("122"));
        assertTrue(user.getString("PartnerUserID").matches("1\\d{9}"));
        assertEquals(5, user.getInt("PartnerID")); // meta-data, read in onCreate

        mmyu.uploadUserInfo("{\"type\":\"createRole\",\"roleId\":\"r1\",\"roleLevel\":\"1\"}");
        mmyu.uploadUserInfo("{\"type\":\"levelUp\",\"roleId\":\"r1\",\"roleLevel\":\"2\"}");
        mmyu.uploadUserInfo("{\"type\":\"levelUp\",\"roleId\":\"r1\"}");
        mmyu.doPay(game.activity, "{\"GoodsID\":\"1001\"}");
        mmyu.getRealNameInfo(game.activity);
        mmyu.authRealName(game.activity);
        mmyu.getGameOnlineTime(game.activity);
        GameHost.settle();
        assertEquals("0 0 1", VendorResults.codes(game, "126"));
        assertEquals(List.of("202|用户取消支付"), game.answers("125"));
        assertEquals("type2", ChannelJobs.lastOrder().getString("PayProduct"));
        assertEquals(List.of("0|{\"isIgnore\":true}"), game.answers("130"));
        assertEquals(List.of("0|auth real name success!"), game.answers("132"));
        assertEquals("321", VendorResults.codes(game, "133"));

        mmyu.logout(game.activity);
        mmyu.exit(game.activity);
        GameHost.settle();
        assertEquals(List.of("0|"), game.answers("128"));
        assertEquals(1, game.answers("122").size()); // the game's own logout sends no relogin
        assertEquals("2", VendorResults.codes(game, "129"));
    }

    @Test
    public void unionCodesMapToPublicCodes() {
        Object service = GBCommonSDK.getService(IUnionService.class);
        IAccountCallback<UserInfoResult> login = ReflectionHelpers.getField(service, "loginCallback");
        login.onFailed(new UserInfoResult(-100030, "", null));
        login.onFailed(new UserInfoResult(201101, "", null));
        login.onFailed(null);
        ILogoutCallback floatWindow = ReflectionHelpers.getField(service, "logoutCallback");
        floatWindow.onLogout();
        assertEquals("0 102 201101 1 101", VendorResults.codes(game, "122"));

        mmyu.doPay(game.activity, "{\"GoodsID\":\"1001\"}");
        mmyu.authRealName(game.activity);
        GameHost.settle();
        IPayCallback<PayResult> pay = ReflectionHelpers.getField(service, "payCallback");
        for (int code : new int[] {-101, 5, -7}) {
            pay.onFailed(new PayResult(code, ""));
        }
        pay.onFailed(null);
        assertEquals("202 206 -5 -7 -1", VendorResults.codes(game, "125"));
        IAccountCallback<UserInfoResult> auth = ReflectionHelpers.getField(service, "verifyCallback");
        for (int code : new int[] {-1, -1202, 3}) {
            auth.onFailed(new UserInfoResult(code, "", null));
        }
        auth.onFailed(null);
        assertEquals("0 312 1 1 1", VendorResults.codes(game, "132"));
    }

    @Test
    public void aMissedOrderReachesThePaySuccessListener() throws Exception {
        StandIn.setPaidForTest(true);
        game.activity.finish();
        mmyu.doPay(game.activity, "{\"GoodsID\":\"1002\"}");
        GameHost.settle();
        assertEquals(List.of("0|cpOrderId=" + ChannelJobs.lastOrder().getString("OrderID") + "&productId=jj.coin.300"),
                game.answers("125"));
    }
}
