/*
 * Merges parameters supplied by the host as a JSON string into one process-wide JSONObject under
 * lower-cased keys, and holds a separate per-instance boolean flag.
 */
package cn.jj.opensdk.config;

import cn.jj.sdkcomtools.utils.LogUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class EmptyConfig {

    /**
     * Static, so every instance and every caller of getConfig share this one object; entries
     * accumulate across calls and nothing in this class removes them.
     */
    public static JSONObject configs = new JSONObject();

    public static EmptyConfig emptyConfig = null;

    public AtomicBoolean empty = new AtomicBoolean(false);

    /**
     * Created on the first call and reused after that.
     */
    public static EmptyConfig getInstance() {

        if (null == emptyConfig) {
            emptyConfig = new EmptyConfig();
        }
        return emptyConfig;
    }

    /**
     * 设置原包参数返回内容
     */
    public void setOriginPackageReturnParam(String configItemValue) {
        try {
            JSONObject configParams = new JSONObject(configItemValue);
            LogUtils.logI("RalleVia", "configParams:" + configParams.toString());
            //将原包返回内容统一转换为小写，方便后面获取
            Iterator<String> iterator = configParams.keys();
            while (iterator.hasNext()) {
                String name = iterator.next();
                Object value = configParams.get(name);
                // Locale.US makes the lower-casing the same under every device locale. Keys that
                // differ only in case, such as AppKey and APPKEY, collapse into appkey, and the
                // one iterated last wins.
                configs.put(name.toLowerCase(Locale.US), value);
            }
        } catch (Exception e) {
            // Invalid JSON fails in the JSONObject constructor, before any put, so configs keeps
            // all of its earlier entries.
            LogUtils.logE("RalleVia", "setOriginPackageReturnParam failed" + e.getMessage());
        }
    }

    public JSONObject getConfig() {
        // Returns the live shared object, so any change a caller makes to it is seen by every
        // other reader.
        return configs;
    }

    public boolean getEmpty() {
        return empty.get();
    }

    public void setEmpty(boolean b) {
        empty.set(b);
    }
}
