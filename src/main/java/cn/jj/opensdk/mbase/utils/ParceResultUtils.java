/*
 * Builds and checks the JSON strings handed back for login, token and payment results. Payment
 * data flows from the goods list stored in BaseDataUtils.goodsListStr: combinPayParams finds the
 * entry whose GoodsID matches the caller's, then fills in pay keys the caller left out. Any parse
 * failure or missing goods entry leaves the caller's JSON unchanged.
 */
package cn.jj.opensdk.mbase.utils;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParceResultUtils {

    public static final String TAG = "TK_MBaseParceResultUtils";

    //检查支付参数是否完整
    public static boolean checkParams(String jsonStr) {
        Map<String, Object> retMap = BaseJSONUtils.parseKeyAndValueToMap(jsonStr);
        // Only presence of all four keys is tested; a key with an empty value still passes.
        if (retMap.containsKey("GoodsID") && retMap.containsKey("AppOrder") && retMap.containsKey("AppReqTime") && retMap.containsKey("AppOrderSign")) {
            return true;
        }
        return false;
    }

    //获取JSON商品列表对象
    public static String parceGetGoodsListResult(){

        JSONArray retArray = new JSONArray();
        String retStr = "";

        // A missing or empty stored list yields "[]", so callers always get a parseable JSON
        // array.
        if(StringUtils.isEmptyString(BaseDataUtils.goodsListStr)){
            retStr = retArray.toString();
        }else{
            retStr = BaseDataUtils.goodsListStr;
        }

        return retStr;
    }

    //获取OID&token对象
    public static String parceGetOIDTokenResult(int OID, String token){
        String ret = "";
        Map<String, Object> retMap = new HashMap<String, Object>();
        retMap.put("UserID", OID);
        retMap.put("RequestToken", token);
        ret = BaseJSONUtils.createJSONString(retMap);
        return ret;
    }

    //登陆返回
    public static String parceLoginResult(int OID, String nickname){
        String ret = "";
        Map<String, Object> retMap = new HashMap<String, Object>();
        retMap.put("UserID", OID);
        retMap.put("Nickname", nickname);
        // FigureID, FormID and RegFlag are fixed at 0 and LoginType at 3, whatever the input.
        retMap.put("FigureID", 0);
        retMap.put("FormID", 0);
        retMap.put("LoginType",3);
        retMap.put("RegFlag", 0);
        ret = BaseJSONUtils.createJSONString(retMap);
        return ret;
    }


    public static String combinPayParams(String jsonStr) {

        String goodsListObj = parceGetGoodsListResult();

        String retStr = jsonStr;

        String[] paykeyList = {"GoodsID", "GoodsAmount", "MoneyType", "MoneyAmount", "PayChannelID", "CoinAmount", "PayMethodID"};

        String goodsValueStr = "";

        // If jsonStr has no GoodsID, the default "" is used for matching.
        String appGoodsId = JSONUtils.getString(jsonStr, "GoodsID", "");

        try {
            JSONArray goodsListArray = new JSONArray(goodsListObj);
            // The first matching entry wins; an entry lacking GoodsID makes inner.get throw, and
            // the catch then returns jsonStr unchanged.
            for(int i = 0 ;i < goodsListArray.length();i ++){
                JSONObject inner = new JSONObject(goodsListArray.getString(i));
                String goodId = inner.get("GoodsID").toString();
                if(goodId.equals(appGoodsId)){
                    goodsValueStr = goodsListArray.getString(i);
                    break;
                }
            }

            // With no match the input is returned as-is, without PayVersion.
            if (StringUtils.isEmptyString(goodsValueStr)) {
                LogUtils.logE(TAG, "combinPayParams no find goods info for goodId "+appGoodsId);
                return jsonStr;
            }

            JSONObject defaultPayParams = new JSONObject(goodsValueStr);
            //拼接固定参数
            JSONObject appPayParams = new JSONObject(jsonStr);

            //增加一个版本号
            appPayParams.put("PayVersion",1);
            Map<String, String> appPayMap1 = JSONUtils.parseKeyAndValueToMap(jsonStr);
            int size = paykeyList.length;
            for(int i = 0 ;i < size ;i ++){
                String key = paykeyList[i];
                // Only keys absent from the caller's JSON are copied; for example, if the caller
                // sends GoodsID and MoneyAmount, the other five come from the goods entry. If that
                // entry lacks one of them, get throws and the original jsonStr is returned.
                if(!appPayMap1.containsKey(key)){
                    appPayParams.put(key,defaultPayParams.get(key));
                }
            }

            // retStr is replaced only when every step above succeeded.
            retStr= appPayParams.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }
}
