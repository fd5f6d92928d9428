package cn.jj.upgrade.manager;

/**
 * 应用升级任务错误监听器
 */

public interface UpgradeErrorListener {
    /**
     * 应用升级任务错误信息回调
     * 
     * @param errorCode 错误代码
     * @param msg 错误信息
     */
    public void onError(int errorCode, String msg);
}
