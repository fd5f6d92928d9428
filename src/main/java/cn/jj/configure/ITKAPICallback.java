package cn.jj.configure;

import cn.jj.router.IGlobalCallback;

/**
 * 平台连接状态的回调. 它也作为路由的全局回调, 接收没有注册回调的路由消息.
 */
public interface ITKAPICallback extends IGlobalCallback {
    void onConnectSuccess();

    void onConnectFailed();

    void onDisconnect();
}
