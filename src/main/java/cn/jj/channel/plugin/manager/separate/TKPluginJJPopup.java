/*
 * Singleton plugin that puts the terms popup SDK in front of initInActivity. dynamicBefore asks
 * JJTermsPopupSDK to try to show the popup. A positive return holds the hooked call by returning
 * true. The listener then answers the general callback with code 0 and exits the application when
 * the result code is 1. dynamicAfter only logs. pluginMethod invokes public SDK methods by name
 * through reflection and reports 0 or -1 with a message. The SDK object is cached in a field
 * shared by both paths.
 */
package cn.jj.channel.plugin.manager.separate;

import android.app.Activity;

import cn.jj.channel.plugin.manager.TKPluginAbstract;
import cn.jj.jjtermspopupsdk.ITermsPopupEventListener;
import cn.jj.jjtermspopupsdk.JJTermsPopupSDK;
import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;

import java.lang.reflect.Method;

public class TKPluginJJPopup extends TKPluginAbstract {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TKPluginJJPopup instance;

    /**
     * Set either from getInstance in dynamicBefore or from newInstance in pluginMethod. Whichever
     * path runs first decides which object pluginMethod later invokes on.
     */
    private JJTermsPopupSDK termsPopupSDK;

    private String TAG = "TKPluginJJPopup";
    private Class<?> aClass;

    // 方法调用返回码与返回信息
    private int returnCode;
    private String returnMessage;

    private TKPluginJJPopup() {
        LogUtils.logI("TKPluginJJPopup", "******加载JJPopup插件******");
    }

    public static TKPluginJJPopup getInstance() {
        if (instance == null) {
            synchronized (TKPluginJJPopup.class) {
                if (instance == null) {
                    instance = new TKPluginJJPopup();
                }
            }
        }
        return instance;
    }

    /**
     * 1.自定义方法执行【前】逻辑
     *      1.method 本次执行的具体方法
     *      2.args   本次执行的参数
     *      3.c 本次调用的Callback
     *  2.返回是否执行下面原有的逻辑
     */
    @Override
    public boolean dynamicBefore(Method method, Object[] args, IGeneralCallback c) {
        // Stays false unless tryShowTermsPopup shows a dialog (returns 1 or 2).
        boolean switchCode = false;
        if (method.getName().equals("initInActivity")) {
            // Kept as an effectively final local so the listener can still reach the original
            // first argument when it exits the application.
            Object arg0 = args[0];
            Activity activity = arg0 instanceof Activity ? (Activity) arg0 : null;
            LogUtils.logI(TAG, "BEFORE EXECUTE: JJPush method->tryShowTermsPopup");
            if (termsPopupSDK == null) {
                termsPopupSDK = JJTermsPopupSDK.getInstance();
            }
            // The call goes through getInstance rather than the cached field, so the popup always
            // uses the SDK's own instance.
            int ret = JJTermsPopupSDK.getInstance().tryShowTermsPopup(
                    activity,
                    new ITermsPopupEventListener() {
                        @Override
                        public void onResult(int code, String data) {
                            // The general callback is answered for every result code before the
                            // exit check, including when code 1 then exits the application.
                            c.onMsgResp(0,"");
                            LogUtils.logI(TAG, "tryShowTermsPopup onResult code:" + code);
                            // 结果码为1时退出应用
                            if (1 == code) {
                                JJTermsPopupSDK.getInstance().exitApplication(
                                        (Activity) arg0);
                            }
                        }
                    });
            LogUtils.logI(TAG, "tryShowTermsPopup ret:" + ret);
            // 弹窗时(1或2)挂起initInActivity, 等回调再执行; 参数或ini错误(-1/-2)没有弹窗, 照常执行
            if (ret > 0) {
                switchCode = true;
            }
        }

        // True tells the caller to hold initInActivity until the listener fires; false lets it run
        // at once.
        return switchCode;
    }

    /**
     *	自定义方法执行【后】逻辑
     *      1.method   本次执行的具体方法
     *      2.args     本次执行的参数
     */
    @Override
    public void dynamicAfter(Method method, Object[] args) {
        // Logging only, so nothing changes after initInActivity completes.
        if (method.getName().equals("initInActivity")) {
            LogUtils.logI(TAG, "BEFORE EXECUTE: JJPush method->initInActivity");
        }
    }

    /**
     * 向插件传递反射方法，插件根据需要反射执行该方法
     */
    @Override
    public void pluginMethod(String methodName, Activity activity, Object[] params, Class<?>[] classes, ITKChannelCallback callback) {
        returnMessage = "";
        returnCode = -1;
        try {
            if (aClass == null) {
                aClass = Class.forName("cn.jj.jjtermspopupsdk.JJTermsPopupSDK");
            }
            // This creates a fresh object only if dynamicBefore has not already cached the SDK
            // instance.
            if (termsPopupSDK == null) {
                termsPopupSDK = (JJTermsPopupSDK) aClass.newInstance();
            }
            for (int i = 0; i < classes.length; i++) {
                LogUtils.logE(TAG, "classes:" + classes[i]);
            }
            for (int i = 0; i < params.length; i++) {
                LogUtils.logE(TAG, "params:" + params[i]);
            }
            // getMethod needs public methods whose parameter types match classes exactly, in the
            // same order and count as params.
            Method method = aClass.getMethod(methodName, classes);
            LogUtils.logE(TAG, "method:" + method);
            Object obj = method.invoke(termsPopupSDK, params);
            if (callback != null) {
                // An Integer 2 gives message "2" and a String is passed through. A Boolean or a
                // void result leaves the message "" but still reports 0.
                switch (obj == null ? "" : obj.getClass().getName()) {
                    case "java.lang.Integer":
                        returnMessage = String.valueOf(obj);
                        break;
                    case "java.lang.String":
                        returnMessage = (String) obj;
                        break;
                }
                returnCode = 0;
                callback.onMsgResp(returnCode, returnMessage);
            }
        } catch (Exception e) {
            // Errors from loading, lookup or the invoked method report -1 with the empty message
            // set at the top.
            if (callback != null) {
                callback.onMsgResp(returnCode, returnMessage);
            }
            LogUtils.logI(TAG, e.getMessage());
        }
    }
}
