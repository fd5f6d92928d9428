package cn.jj.router;

/**
 * 路由消息回调: 每条消息的结果码和数据.
 */
public interface IGeneralCallback {
	void onMsgResp(int code, String data);
}
