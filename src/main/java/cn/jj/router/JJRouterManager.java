package cn.jj.router;

import cn.jj.router.impl.JJRouterManagerImpl;

/**
 * 路由的静态入口, 每个调用转给JJRouterManagerImpl的单例.
 */
public class JJRouterManager {

	public static void handleMessage(int type, int code, String data) {
		JJRouterManagerImpl.sharedInstance().handleMessage(type, code, data);
	}

	public static void addCallback(int type, IGeneralCallback cb, boolean autoRemove) {
		JJRouterManagerImpl.sharedInstance().addCallback(type, cb, autoRemove);
	}

	public static void removeCallback(int type) {
		JJRouterManagerImpl.sharedInstance().removeCallback(type);
	}

	public static void setGlobalCallback(IGlobalCallback cb) {
		JJRouterManagerImpl.sharedInstance().setGlobalCallback(cb);
	}

	public static void registerModule(String key, IModuleCallback cb) {
		JJRouterManagerImpl.sharedInstance().registerModule(key, cb);
	}

	public static boolean sendModulesNotify(int type, int subType, String msg) {
		return JJRouterManagerImpl.sharedInstance().sendModulesNotify(type, subType, msg);
	}

	public static void addModulesNotifyCallback(String modulesName, IGeneralCallback cb) {
		JJRouterManagerImpl.sharedInstance().addModulesNotifyCallback(modulesName, cb);
	}

	public static void handleModulesNotifyCallback(String modulesName, int code, String data) {
		JJRouterManagerImpl.sharedInstance().handleModulesNotifyCallback(modulesName, code, data);
	}
}
