/*
 * Defines the statistics method tags as public string constants: business-flow tags first, then
 * tags for generic JSON report requests. Every member is a compile-time constant, so callers
 * compile the literal text in and must be rebuilt when a value changes.
 */
package cn.jj.sdkcomcore.utils;

/**
 * 统计Method Tag, 用于统计上报
 */
public class SDKMethodTag {
    // ----------------------------- 业务流程划定的statmethodtag ---------------------------------
    // 自动登录相关接口
    public static final String AutoLogin = "AutoLogin";
    /**
     * Each tag's value matches its constant name, except the two payment tags further down; what
     * gets reported is the value, not the identifier.
     */
    public static final String AbroadAutoLogin = "AbroadAutoLogin";
    public static final String OneKeyLogin = "OneKeyLogin";
    public static final String SMSLogin = "SMSLogin";
    public static final String FacebookAbroadLogin = "FacebookAbroadLogin";
    public static final String VKAbroadLogin = "VKAbroadLogin";
    public static final String EmailCodeAbroadLogin = "EmailCodeAbroadLogin";
    public static final String LineAbroadLogin = "LineAbroadLogin";
    public static final String GoogleAbroadLogin = "GoogleAbroadLogin";
    public static final String TapTapLogin = "TapTapLogin";

    // 历史登录相关接口
    public static final String HistoryLogin = "HistoryLogin";
    public static final String GuestLogin = "GuestLogin";
    public static final String RealnameBindLogin = "RealnameBindLogin";
    public static final String PasswordLogin = "PasswordLogin";
    public static final String EmailPasswordAbroadLogin = "EmailPasswordAbroadLogin";
    public static final String SSOLogin = "SSOLogin";
    public static final String PartnerLogin = "PartnerLogin";

    // 获取SMSCode相关接口
    public static final String RegisterForMsg = "RegisterForMsg";
    public static final String BindPhoneNumber = "BindPhoneNumber";
    public static final String VerifyCurrentSafeMobile = "VerifyCurrentSafeMobile";
    public static final String ChangeSafeMobile = "ChangeSafeMobile";
    public static final String GetSMSCode = "GetSMSCode";
    public static final String OpenMobileLogin = "OpenMobileLogin";

    // 注册/消息绑定接口
    public static final String RealnameBindLoginConfirm = "RealnameBindLoginConfirm";
    /**
     * Register is kept apart from RegisterForMsg above, which is grouped with the requests that
     * obtain an SMS code.
     */
    public static final String Register = "Register";
    public static final String LoginNameUserConfirm = "LoginNameUserConfirm";

    // 绑定第三方账号接口
    public static final String BindThirdAccount = "BindThirdAccount";

    // 游客升级接口
    public static final String UpgradeGuest = "UpgradeGuest";

    // 重置密码接口
    public static final String ResetPassword = "ResetPassword";

    // 修改密码接口
    public static final String ModifyPassword = "ModifyPassword";
    /**
     * QueryBindMobile sits under the modify-password heading, so it is grouped with that flow
     * rather than with the account-status queries below.
     */
    public static final String QueryBindMobile = "QueryBindMobile";

    // 更新figureid接口
    public static final String ModifyFigureID = "ModifyFigureID";

    // 查询账号状态接口
    public static final String QueryAccountStatus = "QueryAccountStatus";
    public static final String QueryAccountCalmState = "QueryAccountCalmState";
    public static final String QueryMobileBindInfo = "QueryMobileBindInfo";

    // 实名信息相关接口
    public static final String QueryEvtInfoByTag = "QueryEvtInfoByTag";
    public static final String ModifyEvtInfoByTag = "ModifyEvtInfoByTag";
    public static final String CheckIfNeedRealID = "CheckIfNeedRealID";
    public static final String GetRealIDInfo = "GetRealIDInfo";
    public static final String SetRealIDInfo = "SetRealIDInfo";

    // 支付相关接口
    public static final String PayOrderForVirtualGoods = "PayOrderVirGoods";
    /**
     * Likewise reported as "PayOrderRealGoods" rather than the constant's longer name.
     */
    public static final String PayOrderForRealGoods = "PayOrderRealGoods";

    // ----------------------------- 通用JSON数据上报接口 ---------------------------------
    // 1.登录页面相关上报接口定义区
    public static final String CommonRequest = "CommonRequest";

    // 2.获取SDK云控参数接口
    public static final String GetSDKConfigUpdate = "GetSDKConfigUpdate";

    // 3.查询支付信息接口
    public static final String QueryPayOrderInfo = "QueryPayOrderInfo";
    public static final String QueryMchPayConfInfo = "QueryMchPayConfInfo";
    public static final String QueryPayConf = "QueryPayConf";

    // 4.三端互跳接口
    public static final String GetSSOTicket = "GetSSOTicket";
    public static final String GetSSOToken = "GetSSOToken";
    public static final String GetOIDToken = "GetOIDToken";
    public static final String QueryMGWInfo = "QueryMGWInfo";

    // 5.支付页面相关上报接口定义区
    public static final String PayCommonRequest = "PayCommonRequest";

    // 6.Service的通用请求接口
    public static final String ServiceGeneralRequest = "ServiceGeneralRequest";
}
