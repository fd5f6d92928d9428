/*
 * Singleton plugin that hooks calls passing through TKPluginAbstract and forwards them to
 * JJAnalyticsSDK. Before initInActivity, it loads the stored config string into the SDK and
 * initialises it with the app id. After onResume or onPause, it passes the lifecycle event on.
 * pluginMethod calls any public SDK method by name through reflection and caches the class and
 * instance in fields. It reports 0 or -1 with a message through the callback. returnCode and
 * returnMessage are shared instance fields, reset at the start of each call.
 */
package cn.jj.channel.plugin.manager.separate;

import android.app.Activity;

import cn.jj.analytics.JJAnalyticsSDK;
import cn.jj.channel.plugin.manager.TKPluginAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.def.TKChannelDef;

import java.lang.reflect.Method;

public class TKPluginJJAnlaytics extends TKPluginAbstract {

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private static volatile TKPluginJJAnlaytics pluginJJAnlaytics;

	private String TAG = "TKPluginJJAnlaytics";
	private Class<?> aClass;

	private JJAnalyticsSDK jjAnalyticsSDK;

	// 方法调用返回码与返回信息
	private int returnCode;
	private String returnMessage;

	private TKPluginJJAnlaytics() {
		LogUtils.logI("TKPluginJJAnlaytics", "******加载JJAnlaytics插件******");
	}

	public static TKPluginJJAnlaytics getInstance()
	{
		if (pluginJJAnlaytics == null) {
			synchronized (TKPluginJJAnlaytics.class) {
				// The second check inside the lock stops two threads that both passed the first
				// check from each creating an instance.
				if (pluginJJAnlaytics == null) {
					pluginJJAnlaytics = new TKPluginJJAnlaytics();
				}
			}
		}
		return pluginJJAnlaytics;

	}

	/**
	 *	1.自定义方法执行【前】逻辑
	 *      1.method 本次执行的具体方法
	 *      2.args   本次执行的参数
	 *      3.callback 本次调用的Callback
	 *  2.返回是否执行下面原有的逻辑
	 */
	@Override
	public boolean dynamicBefore(Method method, Object[] args, IGeneralCallback callback) {
		// initInActivity expects an Activity at args[0] and an Integer app id at args[1]. A
		// non-Integer second argument becomes app id 0.
		if (method.getName().equals("initInActivity")) {
			Object arg0 = args[0];
			Object arg1 = args[1];
			Activity activity = arg0 instanceof Activity ? (Activity) arg0 : null;
			int appId = arg1 instanceof Integer ? (int) arg1 : 0;
			LogUtils.logI(TAG, "BEFORE EXECUTE: JJAnalytics method->init");
			// 统计参数: 组件管理类保存的init.properties配置(initparam_的JSON串)
			JJAnalyticsSDK.setParams(SharedPrefUtils.getStringData(activity, TKChannelDef.PARTNER_PRIVATE_DATA, TKChannelDef.SP_CONFIG_PARAMS, ""));
			JJAnalyticsSDK.init(
					activity.getApplicationContext(), appId, "");
		}
		// Always false, so the hooked call is never held back; the popup plugin returns true to
		// suspend initInActivity.
		return false;
	}

	/**
	 *	自定义方法执行【后】逻辑
	 *      1.method   本次执行的具体方法
	 *      2.args     本次执行的参数
	 */
	@Override
	public void dynamicAfter(Method method, Object[] args) {
		if (method.getName().equals("onResume")) {
			Activity activity = args[0] != null && args[0] instanceof Activity ?
					(Activity) args[0] : null;
			LogUtils.logI(TAG, "AFTER EXECUTE: JJAnalytics method->onResume");
			// Runs after the hooked onResume, so the SDK sees the resume once the original
			// lifecycle logic has finished.
			JJAnalyticsSDK.onResume(activity.getApplicationContext());
		}
		if (method.getName().equals("onPause")) {
			Activity activity = args[0] != null && args[0] instanceof Activity ?
					(Activity) args[0] : null;
			LogUtils.logI(TAG, "AFTER EXECUTE: JJAnalytics method->onPause");
			JJAnalyticsSDK.onPause(activity.getApplicationContext());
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
			// The class and the instance are created lazily on the first call and then reused, so
			// every later reflective call targets the same SDK object.
			if (aClass == null) {
				aClass = Class.forName("cn.jj.analytics.JJAnalyticsSDK");
			}
			if (jjAnalyticsSDK == null) {
				// newInstance needs an accessible no-argument constructor; if it fails, the catch
				// reports -1.
				jjAnalyticsSDK = (JJAnalyticsSDK) aClass.newInstance();
			}
			for (int i = 0; i < classes.length; i++) {
				LogUtils.logE(TAG, "classes:" + classes[i]);
			}
			for (int i = 0; i < params.length; i++) {
				LogUtils.logE(TAG, "params:" + params[i]);
			}
			// getMethod finds only public methods whose parameter types match classes exactly and
			// in order, so classes and params must line up one to one.
			Method method = aClass.getMethod(methodName, classes);
			LogUtils.logE(TAG, "method:" + method);
			// For a static method the instance argument is ignored, and the cached object only
			// matters for instance methods.
			Object obj = method.invoke(jjAnalyticsSDK, params);
			if (callback != null) {
				// An Integer result becomes its decimal text and a String is passed through. Any
				// other type, and a void method's null, leaves the message empty but still reports 0.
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
			if (callback != null) {
				callback.onMsgResp(returnCode, returnMessage);
			}
			LogUtils.logI(TAG, e.getMessage());
		}
	}
}
