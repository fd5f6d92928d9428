/*
 * Wraps an ITKUnion implementation in a JDK dynamic proxy so each interface call passes through
 * invoke. getAggProxy must run first: it stores the real target and context and tries to build a
 * plugin manager reflectively. With a manager, its before hook decides whether the target runs at
 * once or later from the hook's callback, and after follows the target. Without one, calls go
 * straight to the target.
 */
package cn.jj.opensdk.proxy;

import android.content.Context;
import android.os.Handler;

import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.unioncore.callback.ITKPluginInterface;
import cn.jj.unioncore.inter.ITKUnion;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TKProxyHandler implements InvocationHandler {
	
    public String TAG = "TK_ProxyHandler";
    public ITKUnion aggProxyTarget = null;
    /**
     * Null if the plugin manager class cannot be loaded or constructed, which makes invoke a plain
     * pass-through to the target.
     */
    public ITKPluginInterface pluginManager = null;
    public Context context;
    public Handler uiHandler = null;

    /**
     * @Description: 初始化代理实例
     * @param target 被代理的接口实例
     * @param contextIn 上下文
     */
    public ITKUnion getAggProxy(ITKUnion target, Context contextIn) {
        ITKUnion realProxyTarget = null;
        try {
            context = contextIn;
            // A null contextIn throws here; the outer catch absorbs it and the method returns
            // null.
            uiHandler = new Handler(context.getMainLooper());
            if (null == target) {
                LogUtils.logE(TAG, "proxy target is null!");
            } else {
                aggProxyTarget = target;
                realProxyTarget = (ITKUnion) Proxy.newProxyInstance(target
                        .getClass().getClassLoader(), target.getClass()
                        .getInterfaces(), this);

                try {
                    // 初始化pluginManager接口
                    Class<?> clsTKPluginManager = Class
                            .forName("cn.jj.channel.plugin.manager.TKPluginManager");
                    Constructor<?> constroctor = clsTKPluginManager
                            .getConstructor(Context.class);
                    pluginManager = (ITKPluginInterface) constroctor
                            .newInstance(context);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return realProxyTarget;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args)
            throws Throwable {
        LogUtils.logI(TAG, "execute method:" + method.getName());
        if (null == pluginManager) {
            return callTarget(method, args);
        }
        Object result = null;

        // The one-element array lets the callback read before()'s return value. A callback fired
        // inside before() still sees false and does nothing.
        final boolean[] waitCb = {false};

        waitCb[0] = pluginManager.before(method, args, new IGeneralCallback() {

            @Override
            public void onMsgResp(int lCode, String sMsg) {
                LogUtils.logI(TAG, "waitCb[0]:" + waitCb[0]);
                // In the deferred case the target runs here, and its return value never reaches
                // the caller of invoke, which gets null.
                if (waitCb[0]) {
                    try {
                        method.invoke(aggProxyTarget, args);
                        pluginManager.after(method, args);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        if (!waitCb[0]) {
            // 执行原函数逻辑
            result = callTarget(method, args);
            pluginManager.after(method, args);
        }


        return result;
    }

    private Object callTarget(Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(aggProxyTarget, args);
        } catch (InvocationTargetException ex) {
            // Rethrows the target's own exception instead of the reflection wrapper.
            throw ex.getCause();
        }
    }

}
