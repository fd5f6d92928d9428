/*
 * Lists integer callback type codes as constants, thirty-nine of them, running without gaps from
 * 2000 to 2038 in declaration order. Related operations, such as get and set or done and failed,
 * each receive a code of their own. None of them is 0, the code ShutdownBroadcastReceiver passes
 * to onMsgResp.
 */
package cn.jj.channel.config;

public class TKUnionCallbackType {
	/**
	 * The run starts at 2000 and each following constant adds one, so the next free value after
	 * the last line is 2039.
	 */
	public static final int UnionCallbackType_Product_Channel_Login = 2000;//请求登录
	public static final int UnionCallbackType_Product_Channel_GetOidReqToken = 2001;//获取OID的token信息
	public static final int UnionCallbackType_Product_Channel_GetOtherAppOidToken = 2002;
	public static final int UnionCallbackType_Product_Channel_GetSSOReqToken = 2003;//获取SSO的token信息
	public static final int UnionCallbackType_Product_Channel_QueryAccountInfo = 2004;
	public static final int UnionCallbackType_Product_Channel_OpenAccountSubPage = 2005;
	public static final int UnionCallbackType_Product_Channel_GetOnlineTimeConditionInfo = 2006;
	public static final int UnionCallbackType_Product_Channel_OpenRewardPage = 2007;
	public static final int UnionCallbackType_Product_Channel_OpenSubmissionPage = 2008;
	public static final int UnionCallbackType_Product_Channel_OpenOnlineCustomerServicePage = 2009;
	public static final int UnionCallbackType_Product_Channel_OpenQuestionnairePage = 2010;
	public static final int UnionCallbackType_Product_Channel_OpenBBSPage = 2011;
	public static final int UnionCallbackType_Product_Channel_OpenJJCloseAccountPage = 2012;//打开玖玖的注销账号页
	public static final int UnionCallbackType_Product_Channel_OpenPrivacyListPage = 2013;//打开隐私信息列表
	public static final int UnionCallbackType_Product_Channel_GetAppCommodityInfo = 2014;//获取游戏商品信息
	public static final int UnionCallbackType_Product_Channel_GetUserCommodityLimit = 2015;//查询玩家商品限制
	/**
	 * Get and set of the same information take adjacent codes, 2016 and 2017 here, as 2028 and
	 * 2029 do further down.
	 */
	public static final int UnionCallbackType_Product_Channel_GetRealIDInfo = 2016; //获取实名认证信息
	public static final int UnionCallbackType_Product_Channel_SetRealIDInfo = 2017; //上传实名认证信息
	public static final int UnionCallbackType_Product_Channel_OpenSetRealIDPage = 2018; //打开实名认证页面
	/**
	 * 2019 and 2020 are separate codes, so a handler that checks only one of them will not react
	 * to the other.
	 */
	public static final int UnionCallbackType_Product_Channel_SetRealIDByAliZFBAuth = 2019; //支付宝实名认证
	public static final int UnionCallbackType_Product_Channel_AliZFBCertify = 2020; //支付宝认证
	public static final int UnionCallbackType_Product_Channel_StatAppAccountInfo = 2021; //统计接口
	public static final int UnionCallbackType_Product_Channel_GetCoordinate = 2022; //获取经纬度
	public static final int UnionCallbackType_Product_Channel_GetAreaInfo = 2023;//获取地理信息
	public static final int UnionCallbackType_Product_Channel_QueryFinaceInfo = 2024;//查询财务信息
	public static final int UnionCallbackType_Product_Channel_SetGameInfo = 2025;//设置游戏信息
	public static final int UnionCallbackType_Product_Channel_GetUserCookiesForWebPage = 2026;//获取用户Cookies
	public static final int UnionCallbackType_Product_Channel_OpenSystemAlbum = 2027;//打开系统相册
	public static final int UnionCallbackType_Product_Channel_SetPersonalRecomConfig = 2028;//是否开启个性化推荐
	public static final int UnionCallbackType_Product_Channel_GetPersonalRecomConfig = 2029;//获取个性化推荐状态
	public static final int UnionCallbackType_Product_Channel_CollectUserInfo = 2030; //收集用户信息
	public static final int UnionCallbackType_Product_Channel_GetGoodsList = 2031; //请求计费点信息
	public static final int UnionCallbackType_Product_Channel_Pay = 2032; //支付
	public static final int UnionCallbackType_Product_Channel_ExitGame = 2033; //退出游戏
	public static final int UnionCallbackType_Product_Channel_Logout = 2034; //使用渠道sdk登出
	public static final int UnionCallbackType_Product_Channel_OpenCommonWebPage = 2035;//打开一个新的网页
	/**
	 * Completion and failure have codes of their own, 2036 and 2037, rather than one code shared
	 * by both outcomes.
	 */
	public static final int UnionCallbackType_Product_Channel_AntiAddictionDone = 2036;//渠道防沉迷完成
	public static final int UnionCallbackType_Product_Channel_AntiAddictionFailed = 2037;//渠道防沉迷未完成
	public static final int UnionCallbackType_Product_Channel_ServiceGeneral = 2038;//渠道通用服务型接口调用
}
