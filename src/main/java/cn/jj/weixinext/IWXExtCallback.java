package cn.jj.weixinext;

/**
 * 微信(及抖音)登录, 分享, 小程序的结果回调.
 */
public interface IWXExtCallback {
    void onWeiXinResult(int code, String msg);
}
