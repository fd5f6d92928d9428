package cn.jj.channel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.JJRouterManager;
import cn.jj.router.impl.JJRouterManagerImpl;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.unioncore.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The channel base class's rules that every channel's pay and goods jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelRulesTest {
    private final TKChannelAbstract channel = new TKChannelAbstract() { };
    private final List<String> got = new ArrayList<>();

    @Before
    public void start() {
        JJRouterManagerImpl.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        channel.initInApplication(app, "{}");
        ConfigUtils.savePartnerGoodsList(app, "[{\"GoodsID\":1001,\"GoodsName\":\"g\",\"GoodsAmount\":6,\"MoneyAmount\":600,"
                + "\"QuotationType\":1,\"PayMethodID\":100,\"PayChannelID\":1,\"ECASchemeID\":1,\"ECASchemeContent\":\"\","
                + "\"MoneyType\":1,\"MoneyName\":\"y\",\"AppSchemeID\":2,\"AppSchemeContent\":\"\",\"CoinAmount\":6,"
                + "\"ProductID\":\"p\",\"MoneyRate\":100,\"ShownMoney\":6}]");
        JJRouterManager.addCallback(125, (code, msg) -> got.add(code + "|" + msg), false);
    }

    @Test
    public void fillPayParamsAddsOnlyMissingKeysOfThatGoods() {
        String filled = channel.fillPayParams("{\"GoodsID\":\"1001\",\"MoneyAmount\":1}");
        assertEquals(1, JSONUtils.getInt(filled, "MoneyAmount", 0));
        assertEquals("p", JSONUtils.getString(filled, "ProductID", ""));
        assertEquals(100, JSONUtils.getInt(filled, "PayMethodID", 0));
        assertEquals("{\"GoodsID\":\"7\"}", channel.fillPayParams("{\"GoodsID\":\"7\"}"));
    }

    @Test
    public void payErrorCodesMapToPublicCodes() {
        channel.handleDoPayErrorCode(2153, "a");
        channel.handleDoPayErrorCode(2159, "b");
        channel.handleDoPayErrorCode(42, "c");
        channel.handleChannelDoPayErrorCode(7, "d");
        assertEquals(List.of("211|a", "215|b", "42|errorCode:42 message:c", "-7|errorCode:-7 message:d"), got);
    }
}
