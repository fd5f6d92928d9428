/*
 * Defines integer IDs for global callback types and for generic union method calls. Callback types
 * use 3001-3004 and method IDs use 1001-1502, so the two sets never share a value. Each ID must
 * stay unique and stable, because these static final ints are inlined into callers at compile
 * time.
 */
package cn.jj.unioncore.def;

/**
 * 描述Union产品相关的常量列表.
 */
public class TKUnionConst {

    /**
     * 全局回调 Type.
     */
    public static final int OnMsgResp_Type_ActionFromWeb = 3001; //来自webview 的动作
    public static final int OnMsgResp_Type_OpenCommonWebPage = 3002; //打开通用web界面
    public static final int OnMsgResp_Type_AntiAddictionDone = 3003; //防沉迷完成
    public static final int OnMsgResp_Type_AntiAddictionFailed = 3004; //防沉迷失败

    /**
     * Account and real-name method IDs run contiguously from 1001 to 1014. The next block starts
     * at 1051, leaving 1015-1050 free.
     */
    public static final int TK_UNION_METHOD_ISCURRENTLOGIN = 1001;// 判断指定账号有没有登录
    public static final int TK_UNION_METHOD_GETSSOREQUESTTOKEN = 1002;// 获取鉴权请求token，token用于从游戏服务器获取UserId
    public static final int TK_UNION_METHOD_GETOTHERAPPOIDREQUESTTOKEN = 1003;// 获取其他应用鉴权请求token，token用于从游戏服务器获取对应appoid的UserId
    public static final int TK_UNION_METHOD_OPENACCOUNTINFO = 1004;// 进入用户中心
    public static final int TK_UNION_METHOD_QUERYACCOUNTINFO = 1005;// 请求用户账户信息
    public static final int TK_UNION_METHOD_OPENACCOUNTSUBPAGE = 1006;// 用户中心功能子页面：如充值，绑定手机
    public static final int TK_UNION_METHOD_GETONLINETIMECONDITIONINFO = 1007;// 获取累计在线时长信息（防沉迷）
    public static final int TK_UNION_METHOD_GETREALIDINFO = 1008;// 获用户实名化信息
    public static final int TK_UNION_METHOD_SETREALIDINFO = 1009;// 设置用户实名化信息
    public static final int TK_UNION_METHOD_OPENSETREALIDPAGE = 1010;// 打开实名信息界面
    public static final int TK_UNION_METHOD_SETREALIDBYALIZFBAUTH = 1011;// 用户通过支付宝认证 获取实名信息
    public static final int TK_UNION_METHOD_ALIZFBCERTIFY = 1012;// 使用支付宝帐号进行实名制认证
    public static final int TK_UNION_METHOD_DOPAYFORJJCURRENCY = 1013;// 虚拟币支付
    public static final int TK_UNION_METHOD_SETSASADDR = 1014;//设置地址选择组件

    /**
     * Page and query IDs continue without gaps from 1051 through 1077 across the blocks below.
     */
    public static final int TK_UNION_METHOD_OPENREWARDPAGE = 1051;// 领奖中心
    public static final int TK_UNION_METHOD_OPENSUBMISSIONPAGE = 1052;// 提交资料
    public static final int TK_UNION_METHOD_OPENONLINECUSTOMERSERVICEPAGE = 1053;// 在线客服
    public static final int TK_UNION_METHOD_OPENQUESTIONNAIREPAGE = 1054;// 问卷
    public static final int TK_UNION_METHOD_OPENBBSPAGE = 1055;// 论坛
    public static final int TK_UNION_METHOD_OPENJJCLOSEACCOUNTPAGE = 1056;//注销界面
    public static final int TK_UNION_METHOD_OPENPRIVACYLISTPAGE = 1057;//查看所有协议
    public static final int TK_UNION_METHOD_GETAPPCOMMODITYINFO = 1058;//（获取）查询应用内商品信息
    public static final int TK_UNION_METHOD_GETUSERCOMMODITYLIMIT = 1059;//（获取）查询用户对商品的购买限制
    public static final int TK_UNION_METHOD_STATAPPACCOUNTINFO = 1060;//统计应用账户信息
    public static final int TK_UNION_METHOD_GETCOORDINATE = 1061;//获取经纬度
    public static final int TK_UNION_METHOD_GETAREAINFO = 1062;// 获取国家/省/市和区域信息
    public static final int TK_UNION_METHOD_QUERYFINACEINFO = 1063;//查询财务信息
    public static final int TK_UNION_METHOD_SETGAMEINFO = 1064;// 上报游戏信息

    public static final int TK_UNION_METHOD_GETUSERCOOKIESFORWEBPAGE = 1065;//（获取）获取用户Cookies数据给Web
    public static final int TK_UNION_METHOD_GETADPACKCHANNEL = 1066;// 获取广告包渠道

    /**
     * Show and hide take the adjacent IDs 1067 and 1068.
     */
    public static final int TK_UNION_METHOD_SHOWFLOATBALL = 1067;//显示水滴球
    public static final int TK_UNION_METHOD_HIDEFLOATBALL = 1068;//隐藏水滴球
    public static final int TK_UNION_METHOD_SETGAMECONFIG = 1069;//设置游戏配置CP
    public static final int TK_UNION_METHOD_OPENSYSTEMALBUM = 1070;//调起系统相册

    public static final int TK_UNION_METHOD_SETPERSONALRECOMCONFIG = 1071;//设置个性化推荐相关Config
    public static final int TK_UNION_METHOD_GETPERSONALRECOMCONFIG = 1072;//获取个性化推荐相关Config
    public static final int TK_UNION_METHOD_SETCOLLECTEDUSERINFOS = 1073;//设置需要第三方报备的信息
    public static final int TK_UNION_METHOD_COLLECTUSERINFO = 1074;//收集用户信息
    public static final int TK_UNION_METHOD_SETEXTENDCONFIG = 1075;// 设置拓展字段，便于游戏后台网关获取

    public static final int TK_UNION_METHOD_OPENCOMMONWEBPAGE = 1076;//打开通用web界面
    public static final int TK_UNION_METHOD_LAUNCHMINIPROGRAM = 1077;//跳转其他小程序

    /**
     * 1081 stands alone, leaving 1078-1080 unassigned between it and 1077.
     */
    public static final int TK_UNION_METHOD_SERVICEGENERAL = 1081;//客服专门公共方法

    /**
     * The 1500 block is set apart from the 1000s series. 1500-1502 are taken, so a new ID must
     * avoid every value already listed here.
     */
    public static final int TK_UNION_METHOD_INITADASCRIPTIONSDK = 1500;// 初始化ASA信息
    public static final int TK_UNION_METHOD_LOGACTIONADASCRIPTIONSDK = 1501;// 上报ASA数据
    public static final int TK_UNION_METHOD_SETGAMEROLEINFO = 1502;// 设置游戏角色信息
}
