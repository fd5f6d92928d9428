package cn.jj.unioncore.callback;

import cn.jj.router.IGeneralCallback;

/**
 * 游戏侧的结果回调. 它直接注册到路由上, 所以是一个IGeneralCallback.
 */
public interface ITKChannelCallback extends IGeneralCallback {
    /**
     * @param code 返回码
     * @param msg 返回内容
     */
    void onMsgResp(int code, String msg);
}
