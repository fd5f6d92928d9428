package cn.jj.analytics.config;

/**
 * 统计SDK的配置常量.
 * 配置服务器地址: 先取SharedPreferences(PREFS_NAME)中key为PROD_URL_BASE/TEST_URL_BASE的值,
 * 没有时用PROD_URL_PATH/TEST_URL_PATH. 地址后面直接拼"AppName=...", 所以必须以'?'或'&'结尾.
 */
public class AnalyticsConfig {
    /**
     * 保存配置服务器地址等数据的SharedPreferences文件名
     */
    public static final String PREFS_NAME = "jj_analytics_prefs";

    /**
     * SharedPreferences中正式/测试环境配置服务器地址的key
     */
    public static final String PROD_URL_BASE = "prod_url_base";
    public static final String TEST_URL_BASE = "test_url_base";

    /**
     * 默认的正式/测试环境配置服务器地址(占位地址, 实际地址由SharedPreferences给出)
     */
    public static final String PROD_URL_PATH = "https://analytics-config.example/getconfig?";
    public static final String TEST_URL_PATH = "https://analytics-config-test.example/getconfig?";

    public static final String GET_CONFIGURE_SERVER_URL_UNION = PROD_URL_PATH;
    public static final String GET_CONFIGURE_SERVER_URL_UNION_TEST = TEST_URL_PATH;

    /**
     * 上传失败/上传成功后删除文件失败时记录的事件名(operation)
     */
    public static final String SEND_FAILED_ACTION = "send_failed";
    public static final String DELETE_FAILED_ACTION = "delete_failed";
}
