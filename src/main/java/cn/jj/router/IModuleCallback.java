package cn.jj.router;

/**
 * 模块通知回调, 返回true表示该模块处理了这条通知.
 */
public interface IModuleCallback {
	boolean onNotify(int type, int subType, String data);
}
