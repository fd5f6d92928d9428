package cn.jj.channel.plugin.manager;

import android.app.Activity;

import cn.jj.router.IGeneralCallback;
import cn.jj.unioncore.callback.ITKChannelCallback;

import java.lang.reflect.Method;

/**
 * 插件
 */
public abstract class TKPluginAbstract {

    /**
     * 动态before
     *
     * @param method
     * @param params
     * @param callback
     * @return 是否滞后
     */
    public abstract boolean dynamicBefore(Method method, Object[] params, IGeneralCallback callback);

    /**
     * Counterpart of dynamicBefore for after the call. It has no callback and no return value, so
     * it cannot defer or answer the call.
     */
    public abstract void dynamicAfter(Method method, Object[] params);

    /**
     * 插件接口
     *
     * @param methodName 方法名
     * @param activity
     * @param params     参数
     * @param types      类型
     * @param callback   回调
     */
    public abstract void pluginMethod(String methodName, Activity activity, Object[] params, Class<?>[] types, ITKChannelCallback callback);
}
