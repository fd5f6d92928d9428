/*
 * Shared plumbing of the stand-ins in stubs/ (not a stand-in of any outside code): how a stand-in
 * answers later on the main looper, and the one switch that lets a test's own call make billing
 * stand-ins answer "paid". Nothing in the program sets it: every pay stand-in answers unpaid. Also
 * the small helpers the stand-ins share: MD5 hex, the data files of stubs/data read from the class
 * path, the goods of standin/jj_goods.json, and JSON objects built and read without checked
 * exceptions.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StandIn {
    private static volatile boolean paid = false;

    private StandIn() {
    }

    /** Runs the answer on the main looper, never inside the call that asked for it. */
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Only a test's own call may set this. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static boolean paid() {
        return paid;
    }

    /** The MD5 of the bytes, as lowercase hex. */
    public static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A data file of stubs/data (e.g. "standin/jj_goods.json"), read from the class path as UTF-8 text. */
    public static String resource(String name) {
        try (InputStream in = StandIn.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(name + " missing", e);
        }
    }

    /**
     * The pay config of a market in standin/jj_goods.json (its pay methods, each with a
     * QuotationTable of GoodsTables), or market "0"'s when the market has none.
     */
    public static JSONArray payConf(String market) {
        JSONObject all = parse(resource("standin/jj_goods.json"));
        JSONArray payConf = all.optJSONArray(market);
        return payConf != null ? payConf : all.optJSONArray("0");
    }

    /** The goods of a pay config (none for null), one flat copy each with the PayMethodID of its pay method. */
    public static List<JSONObject> goods(JSONArray payConf) {
        List<JSONObject> flat = new ArrayList<>();
        for (int i = 0; payConf != null && i < payConf.length(); i++) {
            JSONObject payItem = payConf.optJSONObject(i);
            JSONArray quotations = payItem.optJSONArray("QuotationTable");
            for (int j = 0; quotations != null && j < quotations.length(); j++) {
                JSONArray table = quotations.optJSONObject(j).optJSONArray("GoodsTable");
                for (int k = 0; table != null && k < table.length(); k++) {
                    JSONObject item = parse(table.optJSONObject(k).toString());
                    put(item, "PayMethodID", payItem.optInt("PayMethodID"));
                    flat.add(item);
                }
            }
        }
        return flat;
    }

    /** The first goods of a pay config with that GoodsID, or null. */
    public static JSONObject findGoods(JSONArray payConf, String goodsId) {
        for (JSONObject goods : goods(payConf)) {
            if (goods.optString("GoodsID").equals(goodsId)) {
                return goods;
            }
        }
        return null;
    }

    /** The JSON object in the text, or an empty one when it holds none. */
    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The JSON object in UTF-8 bytes, or an empty one when they hold none. */
    public static JSONObject parse(byte[] data) {
        return parse(data == null ? null : new String(data, StandardCharsets.UTF_8));
    }

    /** A JSON object of the key, value pairs given in turn. */
    public static JSONObject json(Object... keyValues) {
        JSONObject obj = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            put(obj, (String) keyValues[i], keyValues[i + 1]);
        }
        return obj;
    }

    public static void put(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(key, e);
        }
    }
}
