package cn.jj.unioncore.callback;

/**
 * 各模块的回调都会通过统一的接口进行回调.
 */
public interface ITKGlobleCallback {
    /**
     * 所有模块的回调方法都是通过该接口进行回调的.
     * @param type 回调类型: 启动游戏, 登录, 登出...
     * @param ret 返回码
     * @param desc 返回list字符串 format = json
     */
    void onMsgResp(int type, int ret, String desc);
}
