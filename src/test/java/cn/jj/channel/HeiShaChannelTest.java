package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.blackshark.floatview.listener.OnExitListener;
import com.blackshark.gamecenter.sdk.OnLoginProcessListener;
import com.blackshark.gamecenter.sdk.OnPayProcessListener;
import com.blackshark.gamecenter.sdk.SharkOpenPlatform;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;


/** The HeiSha channel (147) through TKOpenSDK, with the Black Shark SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HeiShaChannelTest.App.class)
public class HeiShaChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":147,\"appId\":\"hs1\",\"appKey\":\"k\"}");
        }
    }

    @Test
    public void initAndLoginThroughBlackSharkThenJJ() throws Exception {
        GameHost game = new GameHost();
        JSONObject user = VendorResults.signedIn(game);
        assertTrue(user.getString("PartnerUserID").startsWith("bs"));
        assertEquals(147, game.sdk.getChannelValue());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    public void payAnswersUnpaidThenPaid() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(List.of("202|", "0|"), ChannelJobs.payUnpaidThenPaidAnswers(game));
        assertEquals("3000", ChannelJobs.lastOrder().optString("MoneyAmount"));
    }

    @Test
    public void roleRealNameLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("0 0 311 321 0 231", ChannelJobs.roleAndAccountCalls(game));
        assertEquals("{\"isIgnore\":true}", game.msg("realName"));
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\",\"roleLevel\":\"x\"}", game.cb("role"));
        assertEquals(Integer.valueOf(1), game.code("role"));
        game.sdk.uploadUserInfo("{\"roleId\":\"r1\",\"roleLevel\":\"3\",\"power\":\"3000000000\"}", game.cb("role"));
        assertEquals(Integer.valueOf(0), game.code("role"));
    }

    @Test
    public void blackSharkCodesMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        ChannelJobs.payAndExitThenRecordCodes(game);
        OnLoginProcessListener login = ReflectionHelpers.getStaticField(SharkOpenPlatform.class, "loginListener");
        for (int code : new int[] {2, 6, 9}) {
            login.finishLoginProcess(code, null);
        }
        OnPayProcessListener pay = ReflectionHelpers.getStaticField(SharkOpenPlatform.class, "payListener");
        for (int code : new int[] {1, 3, 9, 5, 0}) {
            pay.finishPayProcess(code);
        }
        ReflectionHelpers.<OnExitListener>getStaticField(SharkOpenPlatform.class, "exitListener").onExit(1);
        assertEquals("0 103 102 1", VendorResults.codes(game, "login"));
        assertEquals("202 201 203 -5 0 1", VendorResults.codes(game, "codes"));
    }
}
