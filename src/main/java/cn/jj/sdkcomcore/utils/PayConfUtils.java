package cn.jj.sdkcomcore.utils;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 计费配置(PayConf)的解析. 格式: [{PayMethodID, PayMethodName, QuotationTable:[{QuotationType, IsPrimary,
 * GoodsTable:[{GoodsID, GoodsName, ...}]}]}]. 没有标记IsPrimary的报价单时, 第一张为主报价单.
 */
public class PayConfUtils {
    private static final String TAG = "PayConfUtils";

    public static List<PayItem> parsePayConf(String payConf) {
        List<PayItem> payList = new ArrayList<PayItem>();
        try {
            JSONArray array = new JSONArray(payConf);
            for (int i = 0; i < array.length(); i++) {
                payList.add(new PayItem(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            LogUtils.logE(TAG, "parsePayConf error:" + e.getMessage());
        }
        return payList;
    }

    public static class PayItem {
        private final JSONObject jsonObj;
        private final List<QuoatationItem> quoatationTable = new ArrayList<QuoatationItem>();

        public PayItem(JSONObject obj) {
            jsonObj = obj;
            JSONArray table = obj.optJSONArray("QuotationTable");
            for (int i = 0; table != null && i < table.length(); i++) {
                JSONObject item = table.optJSONObject(i);
                if (item != null) {
                    quoatationTable.add(new QuoatationItem(item));
                }
            }
        }

        public String getPayMethodID() {
            return JSONUtils.getString(jsonObj, "PayMethodID", "");
        }

        public String getPayMethodName() {
            return JSONUtils.getString(jsonObj, "PayMethodName", "");
        }

        public List<QuoatationItem> getQuoatationTable() {
            return quoatationTable;
        }

        public QuoatationItem getPrimaryQuoatation() {
            for (QuoatationItem item : quoatationTable) {
                if (item.jsonObj.optBoolean("IsPrimary", false)) {
                    return item;
                }
            }
            return quoatationTable.isEmpty() ? null : quoatationTable.get(0);
        }
    }

    public static class QuoatationItem {
        private final JSONObject jsonObj;
        private final List<GoodsItem> goodsTable = new ArrayList<GoodsItem>();

        public QuoatationItem(JSONObject obj) {
            jsonObj = obj;
            JSONArray table = obj.optJSONArray("GoodsTable");
            for (int i = 0; table != null && i < table.length(); i++) {
                JSONObject goods = table.optJSONObject(i);
                if (goods != null) {
                    goodsTable.add(new GoodsItem(goods));
                }
            }
        }

        public String getQuotationType() {
            return JSONUtils.getString(jsonObj, "QuotationType", "0");
        }

        public List<GoodsItem> getGoodsTable() {
            return goodsTable;
        }
    }

    public static class GoodsItem {
        public JSONObject jsonObj;

        public GoodsItem(JSONObject obj) {
            jsonObj = obj;
        }

        public String getGoodsInfo(String key) {
            return JSONUtils.getString(jsonObj, key, "");
        }
    }
}
