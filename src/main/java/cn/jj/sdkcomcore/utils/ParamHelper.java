/*
 * Turns the payment configuration parsed by PayConfUtils.parsePayConf into lists of maps or JSON
 * strings describing pay methods and goods, and validates caller JSON for creating orders,
 * starting payment and querying goods. All validation goes through checkParam, which copies the
 * required keys (each must be non-empty) and whichever optional keys are present into a new JSON
 * string stored in a Ref. The check methods differ only in which keys they require, chosen by
 * GoodsID or channel. checkOrderParam then rewrites numeric fields as ints. Empty input yields an
 * empty result, an empty string or false.
 */
package cn.jj.sdkcomcore.utils;

import android.app.Activity;

import cn.jj.sdkcomcore.utils.PayConfUtils.GoodsItem;
import cn.jj.sdkcomcore.utils.PayConfUtils.PayItem;
import cn.jj.sdkcomcore.utils.PayConfUtils.QuoatationItem;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数验证相关函数
 * 
 */
public class ParamHelper {

    /**
     * Returns "" when the config is empty or no pay item has the given ID; the first matching item
     * wins.
     */
    public static String getPayMethodName(String payConffile, String payMethodID) {
        String payMethodName = "";
        
        if (StringUtils.isEmptyString(payConffile)) {
            return payMethodName;
        }

        List<PayItem> payItems = PayConfUtils.parsePayConf(payConffile);
        for(PayItem item: payItems) {
            if (item.getPayMethodID().equals(payMethodID)) {
                payMethodName = item.getPayMethodName();
                break;
            }
        }
        return payMethodName;
    }

    /**
     * One map per pay item, in parsed order, holding only PayMethodID and PayMethodName.
     */
    public static List<Map<String, String>> getAppPayMethods(String payConffile) {
        List<Map<String, String>> payMethods = new ArrayList<Map<String, String>>();
        
        if (StringUtils.isEmptyString(payConffile)) {
            return payMethods;
        }

        List<PayItem> payItems = PayConfUtils.parsePayConf(payConffile);
        for (PayItem item : payItems) {
            Map<String, String> payMethod = new HashMap<String, String>();
            payMethod.put("PayMethodID", item.getPayMethodID());
            payMethod.put("PayMethodName", item.getPayMethodName());
            payMethods.add(payMethod);
        }
        
        return payMethods;
    }

    /**
     * Only the first pay item with the given ID is read. Within it, every quotation of type "1"
     * contributes each of its goods as a flat map combining method, quotation and goods fields.
     */
    public static List<Map<String, String>> getAppGoodsList(String payConffile, String PayMethodID) {
        List<Map<String, String>> goodsList = new ArrayList<Map<String, String>>();
        if (StringUtils.isEmptyString(payConffile) || StringUtils.isEmptyString(PayMethodID)) {
            return goodsList;
        }

        List<PayItem> payItems = PayConfUtils.parsePayConf(payConffile);
        for (PayItem item : payItems) {
            if (!item.getPayMethodID().equals(PayMethodID)) {
                continue;
            }

            String payMethodID = item.getPayMethodID();
            String payMethodName = item.getPayMethodName();
            
            List<QuoatationItem> quoatationItems = item.getQuoatationTable();
            for (QuoatationItem quoatationItem : quoatationItems) {
                String quotationType = quoatationItem.getQuotationType();
                // 只取报价类型为1的商品
                if (!quotationType.equals("1")) {
                    continue;
                }
                
                List<GoodsItem> goodsItems = quoatationItem.getGoodsTable();
                for (GoodsItem goodsItem : goodsItems) {
                    Map<String, String> payMethod = new HashMap<String, String>();
                    
                    payMethod.put("PayMethodID", payMethodID);
                    payMethod.put("PayMethodName", payMethodName);
                    payMethod.put("QuotationType", quotationType);
                    
                    payMethod.put("GoodsID", goodsItem.getGoodsInfo("GoodsID"));
                    payMethod.put("GoodsName", goodsItem.getGoodsInfo("GoodsName"));
                    payMethod.put("GoodsAmount", goodsItem.getGoodsInfo("GoodsAmount"));

                    payMethod.put("MoneyType", goodsItem.getGoodsInfo("MoneyType"));
                    payMethod.put("MoneyName", goodsItem.getGoodsInfo("MoneyName"));
                    payMethod.put("MoneyAmount", goodsItem.getGoodsInfo("MoneyAmount"));

                    payMethod.put("ECASchemeID", goodsItem.getGoodsInfo("ECASchemeID"));
                    payMethod.put("ECASchemeContent", goodsItem.getGoodsInfo("ECASchemeContent"));
                    payMethod.put("AppSchemeID", goodsItem.getGoodsInfo("AppSchemeID"));
                    payMethod.put("AppSchemeContent", goodsItem.getGoodsInfo("AppSchemeContent"));

                    goodsList.add(payMethod);
                }
            }
            
            // Stops after the matching pay method, so later items with the same ID are never read.
            break;
        }
        
        return goodsList;
    }
    
    /**
     * For each pay item that has a primary quotation, builds one JSON string per goods entry, with
     * numeric fields converted by Integer.valueOf.
     */
    public static List<String> getChannelPayGoodsList(String payConffile) {
        
        List<String> ret = new ArrayList<String>();
        
        if (StringUtils.isEmptyString(payConffile)) {
            return ret;
        }
        
        List<PayItem> payItemList = PayConfUtils.parsePayConf(payConffile);
        
        for (PayItem payItem:payItemList) {
            QuoatationItem quoatationItem = payItem.getPrimaryQuoatation();
            
            //quoatationItem为null，跳过
            if(quoatationItem == null)
                continue;

            List<GoodsItem> goodsList = quoatationItem.getGoodsTable();
            
            for (GoodsItem goods:goodsList) {
                JSONObject item = goods.jsonObj;

                JSONObject payItem1 = new JSONObject();
                try {
                    // A missing field defaults to "", and Integer.valueOf("") throws
                    // NumberFormatException. That ends filling for this entry, so only the fields
                    // put before it remain. Example: without MoneyAmount, only GoodsID, GoodsName
                    // and GoodsAmount are kept.
                    payItem1.put("GoodsID", Integer.valueOf(JSONUtils.getString(item, "GoodsID", "")));
                    payItem1.put("GoodsName", JSONUtils.getString(item, "GoodsName", ""));
                    payItem1.put("GoodsAmount", Integer.valueOf(JSONUtils.getString(item, "GoodsAmount", "")));
                    payItem1.put("MoneyAmount", Integer.valueOf(JSONUtils.getString(item, "MoneyAmount", "")));
                    payItem1.put("QuotationType", Integer.valueOf(payItem.getPrimaryQuoatation().getQuotationType()));
                    payItem1.put("ECASchemeID", Integer.valueOf(JSONUtils.getString(item, "ECASchemeID", "")));
                    payItem1.put("MoneyType", Integer.valueOf(JSONUtils.getString(item, "MoneyType", "")));
                    payItem1.put("PayMethodID", Integer.valueOf(payItem.getPayMethodID()));
                    payItem1.put("AppSchemeID", Integer.valueOf(JSONUtils.getString(item, "AppSchemeID", "")));
                    payItem1.put("ProductID", JSONUtils.getString(item, "ProductID", ""));
                    payItem1.put("MoneyRate", Integer.valueOf(JSONUtils.getString(item, "MoneyRate", "")));
                    payItem1.put("PayChannelID", Integer.valueOf(JSONUtils.getString(item, "PayChannelID", "")));
                    payItem1.put("ShownMoney", Integer.valueOf(JSONUtils.getString(item, "ShownMoney", "")));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // After a JSONException or NumberFormatException the partly filled object is still added.
                ret.add(payItem1.toString());
                
            }
        }
        
        return ret;
    }
    
    /**
     * 检查参数有效性
     * 
     * @param jsonStr : json字符串
     * @param mustKeys : 必要字段
     * @param extKeys : 可有字段
     * @param result : 用于返回结果
     * @return 参数是否合法
     */
    public static boolean checkParam(String jsonStr, String[] mustKeys,
            String[] extKeys, Ref<String> result) {
        
        //解析jsonStr
        Map<String, String> jsonMap = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // Collects only the accepted keys, so the output JSON holds nothing else from the input.
        // If jsonMap is null, both loops are skipped, isLegal stays true and the result becomes
        // the JSON of an empty map.
        Map<String, String> values = new HashMap<String, String>();
        boolean isLegal = true;
        
        //如果所有必须存在的字段都存在且不为空,校验成功,否则失败
        if (mustKeys != null && jsonMap != null) {
            String v;
            for (String k : mustKeys) {
                v = jsonMap.get(k);
                if (StringUtils.isEmptyString(v)) {
                    isLegal = false;
                    // The first missing or empty required key fails the check, and the result Ref
                    // is then left untouched.
                    break;
                }
                values.put(k, v);
            }
        }

        if (isLegal) {
            // 如果可选字段存在,且值不为null,保存其值
            if (extKeys != null && jsonMap != null) {
                String v;
                for (String k : extKeys) {
                    v = jsonMap.get(k);
                    // Optional keys are kept even when their value is empty, unlike required ones.
                    if (v != null) {
                        values.put(k, v);
                    }
                }
            }

            // The result is written only on success; the caller must supply a non-null Ref.
            result.set(JSONUtils.createJSONString(values));
        }
        
        return isLegal;
    }

    /**
     * 检查创建订单参数有效性
     */
    public static boolean checkOrderParam(String param, Ref<String> result) {
        if (StringUtils.isEmptyString(param)) {
            return false;
        }

        //根据GoodsID检查
        String goodsID = JSONUtils.getString(param, "GoodsID", "0");
        boolean checkSuccess = false;
        int goodsIDValue;
        try {
            goodsIDValue = Integer.valueOf(goodsID);
        } catch (NumberFormatException e) {
            // A GoodsID that is not an integer fails the check without touching result.
            return false;
        }
        // GoodsID 2 makes AppOrder, AppOrderSign and AppReqTime optional. Example: a param with
        // GoodsID "2" and no AppOrder passes, while the same param with GoodsID "5" fails.
        if (goodsIDValue == 2) {
            //追加商品
            String[] mustKeys = new String[] { "PayMethodID", "QuotationType",
                "GoodsID", "GoodsAmount", "MoneyType", "MoneyAmount",
                "AppSchemeID" };
            String[] extKeys = new String[] { "AppExtendData", "AppOrder",
                "AppOrderSign", "AppReqTime" };
            checkSuccess = ParamHelper.checkParam(param, mustKeys, extKeys, result);
        } else {
            //非追加商品
            String[] mustKeys = new String[] { "PayMethodID", "QuotationType",
                "GoodsID", "GoodsAmount", "MoneyType", "MoneyAmount",
                "AppSchemeID", "AppOrder", "AppOrderSign", "AppReqTime" };
            String[] extKeys = new String[] { "AppExtendData" };
            checkSuccess = ParamHelper.checkParam(param, mustKeys, extKeys, result);
        }
        
        if(checkSuccess) {
            String paramString = result.get();
            //转换参数部分字段的类型
            JSONObject retJsonObj;
            try {
                retJsonObj = new JSONObject(paramString);
                // checkParam stores every value as a string; optInt parses numeric strings into
                // ints and yields 0 for text that is not numeric.
                retJsonObj.put("PayMethodID",
                        retJsonObj.optInt("PayMethodID"));
                retJsonObj.put("QuotationType",
                        retJsonObj.optInt("QuotationType"));
                retJsonObj.put("GoodsID", retJsonObj.optInt("GoodsID"));
                retJsonObj.put("GoodsAmount",
                        retJsonObj.optInt("GoodsAmount"));
                retJsonObj.put("MoneyType", retJsonObj.optInt("MoneyType"));
                retJsonObj.put("MoneyAmount",
                        retJsonObj.optInt("MoneyAmount"));
                retJsonObj.put("AppSchemeID",
                        retJsonObj.optInt("AppSchemeID"));
                // AppReqTime may be absent in the GoodsID 2 branch; converting it unconditionally
                // would add it as 0.
                if(retJsonObj.has("AppReqTime")) {
                    retJsonObj.put("AppReqTime", retJsonObj.optInt("AppReqTime"));
                }
                result.set(retJsonObj.toString());
            } catch (JSONException e) {
                // On a JSON error the string from checkParam stays in result and the method still
                // returns true.
                e.printStackTrace();
            }
        }
        return checkSuccess;
    }
    
    /**
     * 检查发起支付的参数是否有效
     *
     */
    public static boolean checkDoPayParam(String param, Ref<String> result, int channelId) {
        if (StringUtils.isEmptyString(param)) {
            return false;
        }
        
        // Channel 2 needs only GoodsID and GoodsAmount; any other channel also requires AppOrder,
        // AppOrderSign and AppReqTime.
        if (channelId==2)
        {
            //根据GoodsID检查
            String[] mustKeys = new String[] { "GoodsID", "GoodsAmount" };
            String[] extKeys = new String[] { "AppExtendData", "AppOrder", "AppOrderSign", "AppReqTime", "NotifyUrl"};
            return ParamHelper.checkParam(param, mustKeys, extKeys, result);
        }
        else
        {
            //根据GoodsID检查
            String[] mustKeys = new String[] { "GoodsID", "GoodsAmount", "AppOrder", "AppOrderSign", "AppReqTime"  };
            String[] extKeys = new String[] { "AppExtendData", "NotifyUrl"};
            return ParamHelper.checkParam(param, mustKeys, extKeys, result);
        }
    }
    
    /**
     * 检查创建订单扩展参数是否有效
     *      字段这里没做严格规定,暂不判断是否含有AppExtendData等字段
     */
    public static boolean checkOrderParamExt(String param, Ref<String> result) {
        if (StringUtils.isEmptyString(param)) {
            //App创建订单的时候非必须的,当此字段不存在的时候需要返回""
            result.set("");
            return true;
        }
        
        //所有字段都不是必须的
        String[] extKeys = new String[] { "ECASchemeIDEx", "GameZoneID",
                "ProductName", "PartnerUserID", "CardType", "CardSerialNo",
                "CardPassword", "CardAmount" };
        // With no required keys this passes whenever the param is non-empty; only the listed keys
        // are carried into result.
        return ParamHelper.checkParam(param, null, extKeys, result);
    }
    
    /**
     * 检查商品信息参数是否有效
     */
    public static boolean checkGoodsInfoParam(String param, Ref<String> result) {
        if (StringUtils.isEmptyString(param)) {
            return false;
        }

        String[] mustKeys = new String[] { "GoodsID", "GoodsAmount" };
        // With no optional keys, the result holds only GoodsID and GoodsAmount.
        String[] extKeys = null;
        return ParamHelper.checkParam(param, mustKeys, extKeys, result);
    }
    
    /**
     * 组成购买信息
     */
    public static String getBoughtInfo(Activity act, String goodInfo) {
        // GoodsAmount becomes a count prefix. Example: amount 3 and name "Gold" give "3Gold"; an
        // amount of 1 or a missing amount gives plain "Gold".
        int versionid = JSONUtils.getInt(goodInfo, "GoodsAmount", 0);
        String productName = JSONUtils.getString(goodInfo, "GoodsName", "");
        if (versionid > 1) {
            productName = String.valueOf(versionid) + productName;
        }
        return productName;
    }

    /**
     * 获取帐号安全提示信息
     */
    public static String getSchemaInfo(String errmsg, String schema) {
        // The schema text comes first, then a newline, then errmsg. Example: schema "A" and errmsg
        // "B" give "A\nB". An empty schema returns errmsg unchanged.
        if (!StringUtils.isEmptyString(schema)) {
            if (StringUtils.isEmptyString(errmsg)) {
                errmsg = schema;
            } else {
                errmsg = StringUtils.format(("%s\n%s"), schema, errmsg);
            }
        }
        return errmsg;
    }
}
