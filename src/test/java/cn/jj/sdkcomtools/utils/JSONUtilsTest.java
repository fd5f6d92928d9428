package cn.jj.sdkcomtools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jj.sdkcomtools.utils.Container.StringPair;
import cn.jj.unioncore.utils.ParseUtils;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSONUtilsTest {

    @Test
    public void readsValuesAsCallersExpect() throws Exception {
        String json = "{\"GoodsID\":1001,\"Name\":\"coin\",\"Count\":\"12\",\"IsAdult\":\"false\",\"Nil\":null}";
        assertEquals("1001", JSONUtils.getString(json, "GoodsID", ""));
        assertEquals("1001", JSONUtils.getString(new JSONObject(json), "GoodsID", ""));
        assertEquals(12, JSONUtils.getInt(json, "Count", -1));
        assertFalse(JSONUtils.getBoolean(json, "IsAdult", true));
        assertEquals("d", JSONUtils.getString(json, "Nil", "d"));
        assertNull(JSONUtils.getString(json, "Missing", null));
        assertEquals(-1, JSONUtils.getInt(json, "Name", -1));
        assertEquals(7, JSONUtils.getInt("not json", "Count", 7));
        assertEquals("x", JSONUtils.getString("", "Name", "x"));
    }

    @Test
    public void mapsAndBuildsFlatJson() {
        Map<String, String> map = JSONUtils.parseKeyAndValueToMap("{\"a\":1,\"b\":\"two\"}");
        assertEquals("1", map.get("a"));
        assertEquals("two", map.get("b"));
        assertTrue(JSONUtils.parseKeyAndValueToMap("[]").isEmpty());
        String built = JSONUtils.createJSONString(new StringPair("GameRoleID", "r1"), new StringPair("GameAreaID", "s1"));
        assertEquals("r1", JSONUtils.getString(built, "GameRoleID", ""));
        assertEquals("{\"RC\":\"5\"}", JSONUtils.createJSONString("RC", "5"));
    }

    @Test
    public void syncErrorCodesBecomePublicResultCodes() {
        assertEquals(2, ParseUtils.parseCommonErrorCode(2));
        assertEquals(8, ParseUtils.parseCommonErrorCode(8));
        assertEquals(1, ParseUtils.parseCommonErrorCode(9));
        assertEquals(1, ParseUtils.parseCommonErrorCode(-3));
    }
}
