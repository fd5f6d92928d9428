package cn.jj.webpage.clientInterface;

import java.util.HashMap;

/**
 * 异步操作(网页cookie, 系统相册等)的结果回调. code为0表示成功, result为结果内容(可为null).
 */
public interface ISDKActionCallbackEx {
    void onActionFinish(int code, HashMap<String, Object> result);
}
