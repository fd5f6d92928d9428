/*
 * Reads the enabled plugin kinds from config once, at construction, and then acts as before/after
 * hooks around intercepted methods. before lets the privacy popup plugin hold back initInActivity,
 * and runs the other plugins' dynamicBefore either at once or after the popup reports back. after
 * forwards to every configured plugin's dynamicAfter. For pluginInvoke, it also unpacks a
 * five-slot argument array and turns the JSON "param*" entries into argument values and their
 * classes. It can insert the activity at a configured position, then calls pluginMethod on the
 * plugin that matches the requested kind. The pluginSDK field is reused as a scratch slot by each
 * dispatch loop.
 */
package cn.jj.channel.plugin.manager;

import android.app.Activity;
import android.content.Context;

import cn.jj.channel.plugin.manager.config.UnionParameter;
import cn.jj.channel.plugin.manager.separate.TKPluginJJAnlaytics;
import cn.jj.channel.plugin.manager.separate.TKPluginJJPopup;
import cn.jj.channel.plugin.manager.utils.JsonUtils;
import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.callback.ITKPluginInterface;
import cn.jj.unioncore.def.TKPluginTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件管理类
 */
public class TKPluginManager implements ITKPluginInterface {
    /**
     * 日志标记
     */
    private String TAG = "TKPluginManager";

    /**
     * json配置字符串
     */
    private String jsonConfigs = "";

    /**
     * pluginType
     */
    private List<TKPluginTypeEnum> pluginTypes = new ArrayList<>();

    /**
     * 实际组件
     */
    private TKPluginAbstract pluginSDK = null;

    public TKPluginManager(Context context) {
        LogUtils.logI(TAG, "******加载组件模块******");

        // pluginTypes is filled only here, so the set of plugins is fixed for the life of this
        // manager.
        parseParams(context);
    }

    /**
     * 组件加载在主界面时候，通过before方法，处理登陆事件之前的单独事件
     *
     * @param method 方法
     * @param params 参数
     */
    @Override
    public boolean before(final Method method, final Object[] params, final IGeneralCallback callback) {
        // The popup path applies only when the privacy policy plugin is configured and the
        // intercepted method is named initInActivity. Any other call runs dealBefore straight
        // away.
        if (pluginTypes.contains(TKPluginTypeEnum.PLUGIN_PRIVACY_POLICY) && method.getName().equals("initInActivity")) {
            boolean handled = TKPluginJJPopup.getInstance().dynamicBefore(method, params, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    // On the deferred path the caller's callback gets (0, "") first, and then the
                    // remaining before-hooks run.
                    LogUtils.logI(TAG, "onMsgResp...");
                    if (callback != null) {
                        callback.onMsgResp(0, "");
                    }
                    dealBefore(method, params, callback);
                }
            });
            if (!handled) {
                dealBefore(method, params, callback);
            } else {
                // Returning true tells the caller that handling is deferred until the popup
                // callback fires. Every other path returns false after dealBefore has already run.
                return true;
            }
        } else {
            dealBefore(method, params, callback);
        }
        return false;
    }

    private void dealBefore(final Method method, final Object[] params, final IGeneralCallback callback) {
        // Only PLUGIN_ANALYSE gets a dynamicBefore here. The privacy popup's before-step is
        // handled in before itself. Hooks run in config order.
        for (TKPluginTypeEnum pluginType : pluginTypes) {
            switch (pluginType) {
                case PLUGIN_ANALYSE:
                    pluginSDK = TKPluginJJAnlaytics.getInstance();
                    break;
                default:
                    pluginSDK = null;
                    break;
            }
            if (pluginSDK != null) {
                pluginSDK.dynamicBefore(method, params, callback);
            }
        }
    }

    /**
     * 组件加载在主界面时候，通过after方法，处理登录事件之后的单独事件
     *
     * @param method
     * @param params
     */
    @Override
    public void after(final Method method, final Object[] params) {
        // Unlike dealBefore, both the analytics and the popup plugin receive dynamicAfter, in the
        // order they appear in the config.
        for (TKPluginTypeEnum pluginType : pluginTypes) {
            switch (pluginType) {
                case PLUGIN_ANALYSE:
                    pluginSDK = TKPluginJJAnlaytics.getInstance();
                    break;
                case PLUGIN_PRIVACY_POLICY:
                    pluginSDK = TKPluginJJPopup.getInstance();
                    break;
                default:
                    pluginSDK = null;
                    break;
            }
            if (pluginSDK != null) {
                pluginSDK.dynamicAfter(method, params);
            }
        }
        // The plugin call is dispatched only after every dynamicAfter has run.
        if (method.getName().equals("pluginInvoke")) {
            LogUtils.logI(TAG, "******调用组件SDK方法******");
            pluginMethod(params);
        }
    }

    private void callPluginMethod(TKPluginTypeEnum pluginType, String methodName, Activity activity, List<Object> params, ArrayList<Object> types, ITKChannelCallback callback) {
        JSONObject jsonObject = null;
        for (TKPluginTypeEnum type : pluginTypes) {
            // Nothing is called unless the requested kind appears in the configured list.
            if (pluginType == type) {
                LogUtils.logI(TAG, "pluginType:" + pluginType);
                LogUtils.logI(TAG, "methodName:" + methodName);
                LogUtils.logI(TAG, "params:" + params);

                switch (type) {
                    case PLUGIN_ANALYSE:
                        pluginSDK = TKPluginJJAnlaytics.getInstance();
                        break;
                    case PLUGIN_PRIVACY_POLICY:
                        // Only the popup plugin reads a per-method entry from activityJson,
                        // holding "position" and "type". For the analytics plugin, jsonObject
                        // stays null and the parsed params pass through unchanged.
                        JSONObject value = UnionParameter.TermsPopup.activityJson;
                        jsonObject = JsonUtils.getJSONObject(value, methodName, null);
                        pluginSDK = TKPluginJJPopup.getInstance();
                        break;
                    default:
                        pluginSDK = null;
                        break;
                }
                if (pluginSDK != null) {
                    if (jsonObject != null) {
                        int index = JsonUtils.getInt(jsonObject, "position", -1);
                        if (index != -1) {
                            // Example: position 0, type "activity", params [5, "a"] and types
                            // [int, String] become [activity, 5, "a"] and [Activity.class, int,
                            // String].
                            params.add(index, activity);
                            String value2Class = JsonUtils.getString(jsonObject, "type", "");
                            switch (value2Class) {
                                case "activity":
                                    types.add(index, Activity.class);
                                    break;
                                case "context":
                                    types.add(index, Context.class);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // The arrays are built after the insertion so that values and classes line up
                    // by index.
                    Object[] paramsObj = params.toArray(new Object[0]);
                    Class<?>[] typeClz = types.toArray(new Class[0]);
                    pluginSDK.pluginMethod(methodName, activity, paramsObj, typeClz, callback);
                }
            }
        }
    }

    private void pluginMethod(Object[] params) {
        // Slots are, in order: plugin kind, method name, activity, JSON argument string, callback.
        // A slot of the wrong type falls back to PLUGIN_DEFAULT, "", null, "" or null.
        if (params == null || params.length != 5) {
            LogUtils.logI(TAG, "params error!");
            return;
        }
        TKPluginTypeEnum pluginType = TKPluginTypeEnum.PLUGIN_DEFAULT;
        if (params[0] instanceof TKPluginTypeEnum) {
            pluginType = (TKPluginTypeEnum) params[0];
        }
        String methodName = "";
        if (params[1] instanceof String) {
            methodName = (String) params[1];
        }
        Activity activity = null;
        if (params[2] instanceof Activity) {
            activity = (Activity) params[2];
        }
        String paramsStr = "";
        if (params[3] instanceof String) {
            paramsStr = (String) params[3];
            LogUtils.logI(TAG, "params:" + paramsStr);
        }
        ITKChannelCallback callback = null;
        if (params[4] instanceof ITKChannelCallback) {
            callback = (ITKChannelCallback) params[4];
        }

        ArrayList<Object> objects = new ArrayList<>();
        ArrayList<Object> types = new ArrayList<>();
        try {
            // An empty or malformed string throws JSONException, which is caught here. The call
            // then goes ahead with no arguments. Argument order follows the order keys() returns.
            JSONObject jsonObject = new JSONObject(paramsStr);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (key.startsWith("param")) {
                    objects.add(jsonObject.get(key));
                    // Integer values map to primitive int so a reflective lookup can match int
                    // parameters. Other values keep their own class. For example,
                    // {"param1":3,"param2":"x","id":1} gives values [3, "x"] and types [int.class,
                    // String.class]; "id" is skipped.
                    switch (jsonObject.get(key).getClass().getName()) {
                        case "java.lang.Integer":
                            types.add(int.class);
                            break;
                        default:
                            types.add(jsonObject.get(key).getClass());
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callPluginMethod(pluginType, methodName, activity, objects, types, callback);
    }

    /**
     * 解析参数
     */
    private void parseParams(Context context) {
        LogUtils.logE(TAG, "jsonConfigs:" + jsonConfigs);
        // jsonConfigs starts empty and this runs only from the constructor, so the config is
        // always read from init.properties (prefix "initparam_") and saved to SharedPreferences.
        if (StringUtils.isEmptyString(jsonConfigs)) {
            jsonConfigs = ConfigUtils.getValueFromFile(context, "init.properties", "initparam_");
            // 保存json串
            SharedPrefUtils.saveStringData(context, "cn.jj.channel.sp", "sp_config_params", jsonConfigs);
            LogUtils.logI(TAG, "parseParams jsonConfigs:" + jsonConfigs);
        }
        String pluginType = JSONUtils.getString(jsonConfigs, "plugin_type", "");
        if (!StringUtils.isEmptyString(pluginType)) {
            // plugin_type is a list of numbers separated by underscores. For example, "1_x_3"
            // gives PLUGIN_PRIVACY_POLICY, then "x" is skipped by the NumberFormatException catch,
            // and 3 becomes PLUGIN_DEFAULT, which no dispatch switch acts on.
            List<String> plugins = Arrays.asList(pluginType.split("_"));
            Iterator<String> iterator = plugins.listIterator();
            while (iterator.hasNext()) {
                try {
                    int plugin = Integer.parseInt(iterator.next());
                    pluginTypes.add(pluginTrans(plugin));
                } catch (NumberFormatException ignored) {

                }
            }
        }
        LogUtils.logI(TAG, "pluginTypes:" + pluginTypes.toString());
    }

    /**
     * Maps 1 to the privacy policy plugin and 2 to analytics. Any other number becomes
     * PLUGIN_DEFAULT.
     */
    private TKPluginTypeEnum pluginTrans(int pluginType) {
        TKPluginTypeEnum result = TKPluginTypeEnum.PLUGIN_DEFAULT;

        switch (pluginType) {
            case 1:
                result = TKPluginTypeEnum.PLUGIN_PRIVACY_POLICY;
                break;
            case 2:
                result = TKPluginTypeEnum.PLUGIN_ANALYSE;
                break;
            default:
                break;
        }

        return result;
    }
}
