/*
 * Names preference files and the SDK version tag shared by channel code.
 */
package cn.jj.unioncore.def;

/**
 * 渠道的公共数据定义.
 */
public class TKChannelDef {

    // 渠道私有数据文件名
    public static final String PARTNER_PRIVATE_DATA = "cn.jj.channel.sp";
    public static final String SDK_VERSION = "JJOpenSDK_V1.0.6";

    public static final String SP_USER_DATA = "cn.jj.jjgamesdk.user.data";
    public static final String SP_USER_TEST_DATA = "cn.jj.jjgamesdk.user.test.data";
    public static final String SP_CONFIG_PARAMS = "sp_config_params";
    /**
     * Mutable at runtime and starts as SP_USER_DATA. Any reader sees whichever file name was
     * assigned last.
     */
    public static String sharePrefFile = SP_USER_DATA;

}
