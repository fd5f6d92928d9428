package cn.jj.unioncore.def;

/**
 * 描述渠道支持的功能列表.
 * SUPPORT_LOGOUT ： 支持登出
 * SUPPORT_CLOSE_ACCOUNT ：支持注销帐号
 * SUPPORT_SET_REALIDINFO_BY_API: 后台有接口设置实名信息
 * SUPPORT_EXIT_UI: 渠道支持出退出UI
 */
public enum TKChannelSupportTypeEnum {
    /**
     * Add new entries at the end so existing ordinal() values do not shift.
     */
    SUPPORT_LOGOUT,
    SUPPORT_CLOSE_ACCOUNT,
    SUPPORT_SET_REALIDINFO_BY_API,
    SUPPORT_EXIT_UI,

}
