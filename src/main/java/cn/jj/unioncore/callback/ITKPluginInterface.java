package cn.jj.unioncore.callback;

import cn.jj.router.IGeneralCallback;

import java.lang.reflect.Method;

/**
 * 组件接口: 在每个接口调用的前后执行.
 */
public interface ITKPluginInterface {
    /**
     * @return true 表示调用被组件挂起, 由callback稍后执行
     */
    boolean before(Method method, Object[] params, IGeneralCallback callback);

    void after(Method method, Object[] params);
}
