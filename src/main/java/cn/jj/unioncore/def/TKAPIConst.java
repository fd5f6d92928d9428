/*
 * Holds int result codes for the pay, login, logout and real-name flows, string keys for login
 * result fields, authorization endpoints and environment selectors. Ranges group the codes
 * loosely, but some values repeat across groups, so a code's meaning depends on which call
 * produced it. All members are compile-time constants, so callers inline the values and must be
 * rebuilt if one changes.
 */
package cn.jj.unioncore.def;

/**
 * 此类仅用来描述各种API结果常数.
 */
public class TKAPIConst {
    // 支付部分
    public static final int TK_CHENNEL_PAY_RESULT_NEED_LOGIN = 201;
    /**
     * Pay outcomes sit mostly in 201-216. The purchase-limit codes 2161 and 2200 fall outside that
     * band, so a range check such as 200-299 would miss them.
     */
    public static final int TK_CHENNEL_PAY_RESULT_CANCEL = 202;
    public static final int TK_CHENNEL_PAY_IS_PROCESSING = 203;
    public static final int TK_CHENNEL_PAY_NEED_QUERY_ORDER = 204;
    public static final int TK_CHENNEL_PAY_JJ_ORDER_FAILED = 205;
    public static final int TK_CHENNEL_PAY_NEED_RELOGIN = 206;
    public static final int TK_CHENNEL_PAY_CHECK_LATER = 207;
    public static final int TK_CHENNEL_PAY_LIMIT_AMOUNT_NO_ADULT = 211;
    public static final int TK_CHENNEL_PAY_LIMIT_FORBID_UNDER_EIGHT = 212;
    public static final int TK_CHENNEL_PAY_LIMIT_PER_ORDER_NO_ADULT = 213;
    public static final int TK_CHENNEL_PAY_LIMIT_PARTENER_FAILED = 214;
    public static final int TK_CHENNEL_PAY_LIMIT_ADULT = 215;
    public static final int TK_CHENNEL_PAY_LIMIT_NO_REAL_NAME = 216;
    public static final int TK_CHENNEL_PAY_LIMIT = 2200;
    public static final int TK_CHENNEL_PAY_LIMIT_ADULT_MONTH = 2161;

    // 登录部分
    public static final int TK_RESULT_SUCCESS = 0;
    /**
     * Login results 0-8 overlap the logout codes below: 0, 1 and 2 each also name a logout result,
     * so one switch cannot handle both sets.
     */
    public static final int TK_RESULT_FAILED = 1;
    public static final int TK_RESULT_SDKUNINIT = 2;
    public static final int TK_RESULT_NETWORKUNAVAILABLE = 3;
    public static final int TK_RESULT_NOCONNECTSERVER = 4;
    public static final int TK_RESULT_PARAM_ERROR = 5; // 参数错误
    public static final int TK_RESULT_NO_LOGIN = 6; // 未登录
    public static final int TK_RESULT_REPEAT_LOGIN = 7; // 重复登录
    public static final int TK_RESULT_NOT_INSTALL = 8; // 应用未安装

    // 登出部分
    public static final int TK_CHENNEL_LOGOUT_SUCCESS = 0;
    public static final int TK_CHENNEL_LOGOUT_FAILED = 1;
    public static final int TK_CHENNEL_LOGOUT_SUCCESS_NOUI = 2; // 登出成功, 无UI
    public static final int TK_CHENNEL_LOGOUT_NOSUPPORT = 231; // 不支持登出

    public static final int TK_RESULT_LOGIN_NEED_RELOGIN = 101;
    public static final int TK_RESULT_LOGIN_USER_CANCLE = 102;
    public static final int TK_RESULT_LOGIN_IS_PROCESSING = 103;
    public static final int TK_RESULT_LOGIN_IS_ONLINE = 104;

    // JJ 通用登录 code 100 - 199
    public static final int TK_JJ_LOGIN_RESULT_FAILED = 105;
    public static final int TK_JJ_LOGIN_NEED_EXIT = 106;
    public static final int TK_JJ_LOGIN_LIMITED = 107; // 登录受限
    public static final int TK_JJ_LOGIN_LIMIT_NO_REALAUTH = 110; // 未实名认证, 登录受限
    public static final int TK_JJ_LOGIN_LIMIT_SHOW_SDKTIPS = 111; // 未成年人有益身心健康提醒
    public static final int TK_JJ_LOGIN_LIMIT_OPEN_WEB = 112; //打开网页
    public static final int TK_JJ_LOGIN_CHANNEL_SDK_UNINIT = 113; //渠道sdk没有初始化。
    public static final int TK_JJ_LOGIN_FORBID = 1307; //账号已禁止接入

    /**
     * This and TK_JJ_ONLINE_TIME_NOSUPPORT both equal 321. They cannot appear as separate case
     * labels in one switch, and only the calling context tells them apart.
     */
    public static final int TK_JJ_SET_REALINFO_NOSUPPORT = 321; // 不支持设置实名信息
    public static final int TK_JJ_ONLINE_TIME_NOSUPPORT = 321; // 在线时长

    public static final int TK_JJ_GET_REALINFO_NOREALNAME = 301; // 未实名


    public static final int TK_JJ_AUTH_REALNAME_NOSUPPORT = 311; // 没有资格实名认证
    public static final int TK_JJ_AUTH_REALNAME_CANCLE = 312; // 取消实名认证


    //渠道自定义宏
    public static final String TK_RESULT_KEY_LOGINTYPE = "LoginType"; // 登录方式
    /**
     * Key strings are case-sensitive and mix styles (UserID, accountType, Sign), so lookups should
     * go through these constants rather than retyped literals.
     */
    public static final String TK_RESULT_KEY_NICKNAME = "Nickname"; // 昵称
    public static final String TK_RESULT_KEY_USERID = "UserID"; // 用户ID
    public static final String TK_RESULT_KEY_ACCTYPE = "accountType"; // 用户apptype
    public static final String TK_RESULT_KEY_PARTNER_LOGINPARAMS = "loginParams"; // 渠道登录参数
    public static final String TK_RESULT_KEY_PARTNER_DIGITALSIGN = "Sign"; // 数字签名



    public static final String TK_GETPARTNER_LOGINPARAM_VERSION = "1.0"; // 获取合作方登录参数的版本号
    public static final String GENERAL_REQUEST_SSO_URL =
            "https://user.partner.example/sdk/general_oauth.php"; // 游戏后台通用的授权接口
    /**
     * The test endpoint differs from the production one only by an added path segment on the same
     * host.
     */
    public static final String GENERAL_REQUEST_SSO_URL_TEST =
            "https://user.partner.example/tst/sdk/general_oauth.php"; // 游戏后台通用的授权接口

    public static final int TK_ENVIRONMENT_PRODUCT = 0;
    public static final int TK_ENVIRONMENT_TEST = 1;
    public static final int TK_ENVIRONMENT_GRAY = 2;
    public static final String WX_AUTH_URL = "https://user.partner.example/yyb/callback.php";
    public static final String WX_AUTH_URL_Test = "http://user.partner.example/yyb/callback_t.php";

}
