/*
 * Holds the SDK version tag and the JSON key names the game uses in the setGameInfo parameter.
 */
package cn.jj.appupgrade;

/**
 * 更新相关的常量
 */
public class AppUpgradeConst {

	/** 更新SDK版本号 */
	public static final String SDKVERSION = "AppUpgradeSDK_1_0";

	/** 游戏设置的更新参数 */
	public static final String GI_Key_AppID = "AppID";
	public static final String GI_Key_Url = "Url";
	public static final String GI_Key_Channel = "Channel";
	public static final String GI_Key_UID = "UserID";
	public static final String GI_Key_PackName = "PackageName";
	public static final String GI_Key_Secret = "Secret";
	/**
	 * This key is read as a boolean into DebugLog.enabled rather than into AppUpgradeConfig.
	 */
	public static final String GI_Key_Log = "ShowDebugLog";
	public static final String GI_Key_OnlyWIFI = "OnlyWifiDownload";
	public static final String GI_Key_ShowUI = "ShowSDKUI";
	public static final String GI_Key_VersionID = "VersionID";
}
