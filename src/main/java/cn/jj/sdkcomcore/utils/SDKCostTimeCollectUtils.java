package cn.jj.sdkcomcore.utils;

import android.content.Context;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 接口耗时统计: 发请求时记录开始时间, 收到响应时算出耗时, 服务器配置打开采集时作为埋点上报.
 */
public class SDKCostTimeCollectUtils {
    private static final String TAG = "SDKCostTimeCollectUtils";
    private static final String SP_FILE = "cn.jj.jjgamesdk.config";
    private static final String SP_NEED_COLLECT = "com.config.costtime.collect";
    private static SDKCostTimeCollectUtils instance = null;

    private final Context context;
    private final Map<String, Long> startTimes = new HashMap<String, Long>();
    private final Map<String, Long> costTimes = new HashMap<String, Long>();

    private SDKCostTimeCollectUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SDKCostTimeCollectUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SDKCostTimeCollectUtils(context);
        }
        return instance;
    }

    public synchronized void setStartTime(String methodTag) {
        startTimes.put(methodTag, System.currentTimeMillis());
    }

    /**
     * @return 开始时间, 没有记录时为0
     */
    public synchronized long getStartTime(String methodTag) {
        Long start = startTimes.get(methodTag);
        return start == null ? 0 : start;
    }

    public synchronized void calculateCostTime(String methodTag) {
        long start = getStartTime(methodTag);
        if (start > 0) {
            putCalculateCostTime(methodTag, System.currentTimeMillis() - start);
        }
    }

    public synchronized void putCalculateCostTime(String methodTag, long costTime) {
        costTimes.put(methodTag, costTime);
    }

    /**
     * 上报一次耗时后清除该接口的记录.
     */
    public synchronized void reportCostTime(String methodTag, String extInfo) {
        Long cost = costTimes.remove(methodTag);
        startTimes.remove(methodTag);
        if (cost == null || !SharedPrefUtils.getBooleanData(context, SP_FILE, SP_NEED_COLLECT, false)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("Method", methodTag);
            json.put("CostTime", cost);
            json.put("ExtInfo", extInfo);
            JJAnalysisHelper.event(context, "jjgamesdk_interface_cost_time", json.toString());
        } catch (Exception e) {
            LogUtils.logE(TAG, "reportCostTime error:" + e.getMessage());
        }
    }

    public void saveNeedCollect(boolean needCollect) {
        SharedPrefUtils.saveBooleanData(context, SP_FILE, SP_NEED_COLLECT, needCollect);
    }
}
