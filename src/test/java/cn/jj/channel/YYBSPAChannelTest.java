package cn.jj.channel;

import static cn.jj.channel.VendorResults.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.channel.separate.merged.TKMergedChannelYYBSPA;
import cn.jj.sdkcomtools.utils.JSONUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The YYBSPA channel (151): YYB with the partner id of the build (meta-data). */
@RunWith(RobolectricTestRunner.class)
@Config(application = YYBSPAChannelTest.App.class)
public class YYBSPAChannelTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":151,\"drawableId\":0,\"goodurl\":\"standin://yyb/goods\"}");
        }
    }

    @Test
    public void loginWithTheBuildsPartnerIdThenPay() throws Exception {
        GameHost game = new GameHost();
        JSONObject user = signedIn(game);
        assertEquals(5, user.getInt("PartnerID")); // cn.jj.channel.sdk.partner.id
        assertTrue(user.getString("PartnerUserID").startsWith("ysdk"));
        assertEquals("TKMergedChannelYYBSPA", game.sdk.getChannelName());
        game.sdk.doPay(game.activity, "{\"GoodsID\":\"1001\"}", game.cb("pay"));
        GameHost.settle();
        assertEquals(Integer.valueOf(202), game.code("pay")); // no goods icon (drawableId 0): still sent
    }

    @Test
    public void platformMapsToLoginType() {
        TKMergedChannelYYBSPA spa = new TKMergedChannelYYBSPA();
        assertEquals(1, JSONUtils.getInt(spa.getParamForPartnerLogin(1, "o", "t"), "dwParam1", 0));
        assertEquals(2, JSONUtils.getInt(spa.getParamForPartnerLogin(2, "o", "t"), "dwParam1", 0));
        assertEquals(3, JSONUtils.getInt(spa.getParamForPartnerLogin(9, "o", "t"), "dwParam1", 0));
        assertEquals(1, JSONUtils.getInt(spa.getParamForPartnerLogin(4, "o", "t"), "dwParam1", 0));
    }
}
