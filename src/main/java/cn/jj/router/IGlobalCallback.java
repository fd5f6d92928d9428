package cn.jj.router;

/**
 * 全局回调: 没有注册回调的路由消息在主线程上交给它.
 */
public interface IGlobalCallback {
	void onMsgResp(int type, int code, String data);
}
