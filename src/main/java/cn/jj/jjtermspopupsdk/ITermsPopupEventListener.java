package cn.jj.jjtermspopupsdk;

/**
 * 协议弹窗结果回调
 */
public interface ITermsPopupEventListener {
	/**
	 * @param code 0 同意, 1 拒绝
	 * @param data 附加信息
	 */
	void onResult(int code, String data);
}
