package cn.jj.appupgrade;

/**
 * 应用更新下载回调接口
 */
public interface IAppUpgradeListener {
	
	/*
	 * 检查更新状态
	 */	
	public static final int CheckStatus_Start 	= 0;/*检查更新开始*/
	/**
	 * Passed to onCheck together with hasNewVersion.
	 */
	public static final int CheckStatus_End 	= 1;/*检查更新结束*/
	
	/*
	 * 更新结束状态，通过onUpgradeDone()返回游戏
	 */
	public static final int UpgradeDoneStatus_Success				= 0;/*更新成功*/
	/**
	 * Zero or positive values are normal outcomes and negative values are errors. AppUpgradeSDK
	 * sends -1 for a null activity or a missing parameter and -2 when there is no network, with
	 * desc "" in both cases.
	 */
	public static final int UpgradeDoneStatus_NoNewVersion			= 1;/*没有新版本*/
	public static final int UpgradeDoneStatus_ExitGame				= 2;/*退出游戏*/
	public static final int UpgradeDoneStatus_PlayGame				= 3;/*玩游戏*/
	public static final int UpgradeDoneStatus_ParamError 			= -1;/*参数错误*/
	public static final int UpgradeDoneStatus_NoNetwork 			= -2;/*没有网络*/
	public static final int UpgradeDoneStatus_RequestVersionFailed 	= -3;/*请求版本信息失败*/
		
	/*
	 * 下载安装包/APK下载状态
	 */	
	public static final int DownloadStatus_Success 	= 0;
	/**
	 * These values overlap numerically with the done statuses (for example, 0 is success in both),
	 * so the callback that received a value determines its meaning.
	 */
	public static final int DownloadStatus_Failed 	= 1;		
	public static final int DownloadStatus_Start 	= 2;/*开始下载*/
	public static final int DownloadStatus_Running 	= 3;/*下载中*/
		
	/**
	 * 更新结束回调
	 * @param status 结束状态
	 * @param desc 游戏附加信息json
	 */
	public void onUpgradeDone(int status, String desc);
	
	/**
	 * 下载状态回调
	 * @param status 下载状态
	 */
	public void onDownloadStatus(int status);
	
	/**
	 * 下载进度回调
	 * @param downloadBytes 已经下载字节数
	 * @param totalBytes 总共需要下载的字节数
	 */	
	public void onDownloadProgress(long downloadBytes, long totalBytes);
	
	/**
	 * 通知游戏
	 * 检查有新版本回调，通知游戏版本信息
	 * @param desc 游戏附加信息json
	 */
	public void onNewVersionInfo(String desc);
	
	/**
	 * 检测是否有新版本
	 * @param status 检查状态
	 * @param hasNewVersion true:检查到新版本，false:检查结束，或者不是新版本
	 */
	public void onCheck(int status, boolean hasNewVersion);

}
