package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.JJRouterManager;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The DouyinZB channel (142) through TKOpenSDK, with the ByteDance union SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DouyinZBChannelTest.App.class)
public class DouyinZBChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":142}");
        }
    }

    @Test
    public void jobsThroughTheUnionServiceAndJJ() throws Exception {
        GameHost game = new GameHost();
        assertTrue(VendorResults.signedIn(game).getString("PartnerUserID").matches("1\\d{9}"));
        game.sdk.uploadUserInfo(ChannelJobs.ROLE, game.cb("role"));
        game.sdk.uploadUserInfo("{\"roleLevel\":\"x\"}", game.cb("role"));
        ChannelJobs.pay(game);
        // one answer per upload: no success before the failure
        assertEquals(List.of("0|上传角色信息成功", "1|上传角色信息失败"), game.answers("role"));
        assertEquals(List.of("202|用户取消支付"), game.answers("pay"));
        assertEquals("799", ChannelJobs.lastOrder().getString("PayProduct"));
        assertEquals("0 311 321 2 0", VendorResults.accountCalls(game));
        assertEquals("0|{\"isIgnore\":true}", game.answers("realName").get(0));
        assertEquals(1, game.answers("login").size());
    }

    @Test
    public void loginBeforeInitStartsTheInitAgain() {
        GameHost game = new GameHost().initAndLogin();
        TKChannelAbstract channel = ReflectionHelpers.getField(ChannelMgrImpl.getInstance(game.activity), "channel");
        channel.initFlag.set(false);
        JJRouterManager.addCallback(121, game.cb("init"), false);
        game.sdk.channelLogin(game.activity, 0, game.cb("login"));
        GameHost.settle();
        assertEquals(Integer.valueOf(113), game.code("login"));
        assertEquals(List.of("0|init success.", "0|init success."), game.answers("init"));
    }

    @Test
    public void unionAndOrderCodesMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        Object service = GBCommonSDK.getService(IUnionService.class);
        IAccountCallback<UserInfoResult> login = ReflectionHelpers.getField(service, "loginCallback");
        for (int code : new int[] {-100030, 101101, 201101, 201102, 7}) {
            login.onFailed(new UserInfoResult(code, "", null));
        }
        login.onFailed(null);
        assertEquals("0 102 107 110 107 -7 1", VendorResults.codes(game, "login"));

        // an order the JJ server refuses (2156) names the vendor's reason
        for (int code : new int[] {-1001, -2027, -2026, -2025, -2023, -2022, -4001, -4002, -9}) {
            game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("order"));
            JJRouterManager.handleMessage(10152, 2156, "{\"PayInfo\":\"code=" + code + "\"}");
        }
        GameHost.settle();
        assertEquals("5 2161 214 213 212 216 1 1 205", VendorResults.codes(game, "order"));

        ChannelJobs.pay(game);
        JJRouterManager.addCallback(125, game.cb("codes"), false);
        IPayCallback<PayResult> pay = ReflectionHelpers.getField(service, "payCallback");
        for (int code : new int[] {-101, 5}) {
            pay.onFailed(new PayResult(code, ""));
        }
        pay.onFailed(null);
        PaySuccessListener missed = ReflectionHelpers.getField(service, "paySuccessListener");
        missed.onPaySuccess(0, "o1", "p1");
        assertEquals(List.of("201|", "-5|errorCode:-5 message:", "-1|errorCode:-1 message:", "0|cpOrderId=o1&productId=p1"),
                game.answers("codes"));
    }
}
