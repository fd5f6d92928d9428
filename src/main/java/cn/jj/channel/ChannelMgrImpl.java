package cn.jj.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.jj.channel.config.TKChannelConst;
import cn.jj.channel.config.TKConfig;
import cn.jj.channel.manager.DialogManager;
import cn.jj.channel.separate.TKChannelFactory;
import cn.jj.configure.ConfigMgrImpl;
import cn.jj.configure.ITKAPICallback;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.def.TKAPIConst;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.def.TKPluginTypeEnum;
import cn.jj.unioncore.inter.ITKChannel;
import cn.jj.unioncore.utils.ConfigUtils;

import java.util.HashMap;

/**
 * 渠道管理实现: 读取assets/init.properties的initparam_, 按其中的channel生成渠道类, 启动JJ平台连接,
 * 并把每个接口转给渠道类. init.properties没有channel时抛出异常, 由TKOpenManager以母包方式运行.
 */
public class ChannelMgrImpl {
    private static final String TAG = "TK_ChannelMgrImpl";
    private static ChannelMgrImpl instance = null;

    private final Context mContext;
    private final String initJson;
    private final int channelId;
    private final ITKChannel channel;
    /**
     * initInActivity传入的JJ应用ID, 查询商品列表时作为marketID.
     */
    private int marketID = 0;
    private boolean platformStarted = false;

    private ChannelMgrImpl(Context context, String initJson, int channelId, ITKChannel channel) {
        this.mContext = context;
        this.initJson = initJson;
        this.channelId = channelId;
        this.channel = channel;
    }

    /**
     * @return 渠道类不能生成(渠道号没有定义或类不存在)时为null
     * @throws IllegalStateException init.properties没有配置渠道(母包)
     */
    public static synchronized ChannelMgrImpl getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        String json = ConfigUtils.getValueFromFile(context, "init.properties", "initparam_");
        int channelId = JSONUtils.getInt(json, "channel", -1);
        if (channelId == -1) {
            throw new IllegalStateException("init.properties names no channel");
        }
        ConfigUtils.initJsonStr = json;
        TKConfig.getInstance().setJsonConfigs(json);
        ITKChannel channel = null;
        try {
            channel = TKChannelFactory.getSpecChannelManager(channelId);
        } catch (Exception e) {
            LogUtils.logE(TAG, "channel " + channelId + " can not be built:" + e);
        }
        if (channel == null) {
            return null;
        }
        LogUtils.logI(TAG, "channel:" + channelId + " " + channel.getClass().getSimpleName());
        instance = new ChannelMgrImpl(context, json, channelId, channel);
        return instance;
    }

    public void attachBaseContext(Application application) {
        channel.attachBaseContext(application);
    }

    public void onTerminate() {
        channel.onTerminate();
    }

    /**
     * 渠道在initInApplication中发送120.
     */
    public void initInApplication(Application application) {
        channel.initInApplication(application, initJson);
        if (!TKConfig.getInstance().isOaidEnable()) {
            channel.disableOAID();
        }
    }

    /**
     * 游戏的回调注册在121上(渠道的初始化结果), appId也是查询商品列表的marketID.
     */
    public void initInActivity(Activity activity, int appId, ITKChannelCallback callback) {
        JJRouterManager.addCallback(121, callback, true);
        marketID = appId;
        startPlatform(activity.getApplication(), appId);
        channel.initInSplashActivity(activity);
        channel.initInSplashActivity(activity, appId);
    }

    /**
     * 初始化并连接JJ平台(一次), 平台的连接事件和没有注册回调的路由消息由apiCallback接收.
     */
    private void startPlatform(Application application, int appId) {
        if (platformStarted) {
            return;
        }
        ConfigMgrImpl configMgr = ConfigMgrImpl.getInstance(mContext);
        configMgr.setTKAPICallback(apiCallback);
        configMgr.openTestMode(isTestMode(mContext));
        int ret = configMgr.init(appId);
        LogUtils.logI(TAG, "jj platform init appId:" + appId + " ret:" + ret);
        if (ret == 0) {
            platformStarted = true;
            configMgr.setApplicationAfterInit(application);
            configMgr.open();
        }
    }

    private final ITKAPICallback apiCallback = new ITKAPICallback() {
        @Override
        public void onConnectSuccess() {
            LogUtils.logI(TAG, "jj platform connected");
        }

        @Override
        public void onConnectFailed() {
            LogUtils.logE(TAG, "jj platform connect failed");
        }

        @Override
        public void onDisconnect() {
            LogUtils.logE(TAG, "jj platform disconnected");
        }

        @Override
        public void onMsgResp(int type, int code, String data) {
            LogUtils.logI(TAG, "router message without callback, type:" + type + " code:" + code + " data:" + data);
        }
    };

    public void login(Activity activity, int loginType) {
        channel.channelLogin(activity, loginType);
    }

    /**
     * 登录后查询账号是否在注销冷静期, 是则弹出冷静期提示框.
     */
    public void queryAccountCalmState(final Activity activity) {
        int ret = JJCoreManager.getInstance(mContext).queryAccountCalmState();
        if (ret != 0) {
            LogUtils.logE(TAG, "queryAccountCalmState ret:" + ret);
            return;
        }
        JJRouterManager.addCallback(10139, new IGeneralCallback() {
            @Override
            public void onMsgResp(int code, String data) {
                LogUtils.logI(TAG, "queryAccountCalmState code:" + code + " data:" + data);
                if (code == 0 && JSONUtils.getInt(data, "CalmState", 0) == 1 && activity != null) {
                    new DialogManager().openAccountCalmTipDialog(activity);
                }
            }
        }, true);
    }

    public void logout(Activity activity) {
        channel.logout(activity);
    }

    public void exit(Activity activity) {
        channel.exit(activity);
    }

    /**
     * 渠道不发送127, 由这里在渠道处理之后应答.
     */
    public void gamePause(Activity activity) {
        channel.gamePause(activity);
        JJRouterManager.handleMessage(127, 0, "");
    }

    public void doPay(Activity activity, String payParams) {
        channel.doPay(activity, payParams);
    }

    public void getGoodsList() {
        channel.getGoodsList(marketID);
    }

    public void getGoodsListForSave() {
        channel.getGoodsListForSave(marketID);
    }

    public void getProductDetails(String goodsId) {
        channel.getProductDetails(goodsId);
    }

    public void queryOrderStatus(String orderId, String payExtraInfo, int queryType) {
        channel.queryOrderStatus(orderId, payExtraInfo, queryType);
    }

    public void uploadUserInfo(String userInfo) {
        channel.uploadUserInfo(userInfo);
    }

    public void getOIDRequestToken() {
        channel.getOIDRequestToken();
    }

    public void getRealNameInfo(Activity activity) {
        channel.getRealNameInfo(activity);
    }

    /**
     * 唯一实现此接口的官方渠道声明的顺序是(证件类型, 证件号, 姓名, 来源), 按此顺序传入.
     */
    public void setRealIDInfo(Activity activity, int isVerify, String realName, String idCard, int age) {
        channel.setRealIDInfo(activity, isVerify, idCard, realName, age);
    }

    public void authRealName(Activity activity) {
        channel.authRealName(activity);
    }

    public void getGameOnlineTime(Activity activity) {
        channel.getGameOnlineTime(activity);
    }

    public void closeAccount(Activity activity, String params) {
        channel.closeAccount(activity, params);
    }

    public void queryEvtInfoByTag(String params) {
        channel.queryEvtInfoByTag(params);
    }

    public void modifyEvtInfoByTag(String params) {
        channel.modifyEvtInfoByTag(params);
    }

    public void sendSourceData(String params) {
        channel.sendSourceData(params);
    }

    public void queryHISIndex(String params) {
        channel.queryHISIndex(params);
    }

    public void commonMiscWork(String params) {
        channel.commonMiscWork(params);
    }

    public void statAppAccountInfo(String params) {
        channel.statAppAccountInfo(params);
    }

    public void collectInfoFromApp(String params) {
        channel.collectInfoFromApp(params);
    }

    public void commonInvoke(Activity activity, int type, String params, ITKChannelCallback callback) {
        channel.commonInvoke(activity, type, params, callback);
    }

    public Object commonInvokeSync(Activity activity, int type, String params) {
        return channel.commonInvokeSync(activity, type, params);
    }

    /**
     * 组件方法由TKProxyHandler外围的TKPluginManager调用, 这里只交给渠道.
     */
    public void pluginInvoke(TKPluginTypeEnum pluginType, String method, Activity activity, String params, ITKChannelCallback callback) {
        channel.pluginInvoke(pluginType, method, activity, params, callback);
    }

    public boolean isSupport(TKChannelSupportTypeEnum type) {
        return channel.isSupport(type);
    }

    public HashMap<String, Object> getChannelType() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("channelId", channelId);
        map.put("channelName", channel.getClass().getSimpleName());
        return map;
    }

    /**
     * 本渠道没有额外的游戏数据.
     */
    public String getGameExtraData() {
        return "";
    }

    public String getOAID() {
        return JJCoreManager.getInstance(mContext).getOAID();
    }

    public int setOAID(String oaid) {
        JJCoreManager.getInstance(mContext).setExtendConfig(JSONUtils.createJSONString("OAID", oaid));
        return 0;
    }

    /**
     * meta-data cn.jj.sdk.testMode: 1 测试环境, 2 灰度环境, 其它或没有为正式环境.
     */
    public int isTestMode(Context context) {
        Bundle metaData = PackageUtils.getApplicationMetaData(context);
        int mode = metaData == null ? TKAPIConst.TK_ENVIRONMENT_PRODUCT : metaData.getInt("cn.jj.sdk.testMode", TKAPIConst.TK_ENVIRONMENT_PRODUCT);
        return mode == TKAPIConst.TK_ENVIRONMENT_TEST || mode == TKAPIConst.TK_ENVIRONMENT_GRAY ? mode : TKAPIConst.TK_ENVIRONMENT_PRODUCT;
    }

    public boolean isJJChannel(Context context) {
        return TKConfig.getInstance().isJJChannel(context);
    }

    public boolean isYYBChannel(Context context) {
        return channelId == TKChannelConst.TK_MERGED_PAY_TYPE_YYB || channelId == TKChannelConst.TK_MERGED_PAY_TYPE_YYB_GDT
                || channelId == TKChannelConst.TK_MERGED_PAY_TYPE_YYBSPA;
    }

    public String getGeneralRequestSSOTokenUrl() {
        return isTestMode(mContext) == TKAPIConst.TK_ENVIRONMENT_TEST ? TKAPIConst.GENERAL_REQUEST_SSO_URL_TEST : TKAPIConst.GENERAL_REQUEST_SSO_URL;
    }

    public void onCreate(Activity activity) {
        channel.onCreate(activity);
    }

    public void onStart(Activity activity) {
        channel.onStart(activity);
    }

    public void onRestart(Activity activity) {
        channel.onRestart(activity);
    }

    public void onResume(Activity activity) {
        channel.onResume(activity);
    }

    public void onPause(Activity activity) {
        channel.onPause(activity);
    }

    public void onStop(Activity activity) {
        channel.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel.onNewIntent(activity, intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        channel.onConfigurationChanged(activity, newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void dispatchTouchEvent(MotionEvent event) {
        channel.dispatchTouchEvent(event);
    }
}
