package cn.jj.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import com.gionee.gamesdk.floatwindow.GamePayCallBack;
import com.gionee.gamesdk.floatwindow.GamePayManager;
import com.gionee.gamesdk.floatwindow.GamePlatform;
import com.gionee.gameservice.ui.QuitGameCallback;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;


/** The JinLi channel (106) through TKOpenSDK, with the Gionee SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JinLiChannelTest.App.class)
public class JinLiChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":106,\"API_KEY\":\"gnkey\",\"PRIVATE_KEY\":\"pk\"}");
        }
    }

    @Test
    public void initAndLoginThroughGioneeThenJJ() throws Exception {
        GameHost game = new GameHost();
        JSONObject user = VendorResults.signedIn(game);
        assertTrue(user.getString("PartnerUserID").startsWith("pgn"));
        assertEquals(106, game.sdk.getChannelValue());
        assertTrue(game.sdk.isSupport(TKChannelSupportTypeEnum.SUPPORT_EXIT_UI));
    }

    @Test
    public void payHandsTheOrderToTheCashierAndAnswersUnpaid() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals(List.of("202|6001", "0|"), ChannelJobs.payUnpaidThenPaidAnswers(game));
        assertEquals("type2", ChannelJobs.lastOrder().optString("PayProduct"));
    }

    @Test
    public void roleRealNameLogoutAndExit() {
        GameHost game = new GameHost().initAndLogin();
        assertEquals("0 0 311 321 0 231", ChannelJobs.roleAndAccountCalls(game));
        assertEquals("{\"isIgnore\":true}", game.msg("realName"));
    }

    @Test
    public void gioneeResultsMapToPublicCodes() {
        GameHost game = new GameHost().initAndLogin();
        ChannelJobs.payAndExitThenRecordCodes(game);
        GamePlatform.LoginListener login = ReflectionHelpers.getStaticField(GamePlatform.class, "loginListener");
        login.onCancel();
        login.onError("e");
        GamePayCallBack pay = ReflectionHelpers.getField(GamePayManager.getInstance(), "payCallBack");
        pay.onPayFail(new Exception("4001"));
        pay.onPaySuccess();
        ReflectionHelpers.<QuitGameCallback>getStaticField(GamePlatform.class, "quitCallback").onCancel();
        assertEquals("0 102 1", VendorResults.codes(game, "login"));
        assertEquals("1 0 1", VendorResults.codes(game, "codes"));
    }
}
