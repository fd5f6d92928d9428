/*
 * Configuration front end that wraps the core manager as a process-wide singleton. It forwards
 * init, server address, open/close and test-mode calls, applies extended JSON settings, and turns
 * router events into calls on the registered ITKAPICallback. The constructor registers five router
 * handlers: the connection handlers notify tkapiCB, and the device-info response drives device
 * activation. Activation is guarded by a stored flag, and for sdkType 2 the field
 * overSeaDeviceActivateTimerStatus lets either a timer or a later DeviceActivateExtend setting
 * send it, whichever comes first.
 */
package cn.jj.configure;

import android.app.Application;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.sdkcomcore.utils.AppConfigManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigMgrImpl {
    private static final String TAG = "ConfigMgrImpl";
    /**
     * Single shared instance. uninit clears it, so the next getInstance builds a new one and
     * registers its router handlers again.
     */
    private static ConfigMgrImpl instance = null;

    private final static String SP_Config_File = "cn.jj.jjgamesdk.config";
    private final static String SP_Config_IsActivate = "com.config.activate";

    private Context context = null;
    private JJCoreManager jjCoreMgr = null;
    private ITKAPICallback tkapiCB = null;
    private int sdkType = 1;
    /**
     * Overseas activation state: 0 before the device-info response, 1 while the timer is pending,
     * and 2 once activation info has been sent. Both senders are synchronized on this object, so
     * only one of them sends.
     */
    private int overSeaDeviceActivateTimerStatus = 0;
    private String overSeaDeviceActivateExtendInfo = "";
    /**
     * Holds the last server response body that parsed as a JSON object; it stays empty until then.
     */
    private String serverConfig = "";
    private boolean needCheckPromoteID = true;
    private String SDK_VERSION = "5.1.7";


    /**
     * Returns the existing instance whatever context is passed. Null comes back only when no
     * instance exists yet and context is null.
     */
    public static ConfigMgrImpl getInstance(Context context) {
        if (null != instance) {
            return instance;
        }
        if (null == context) {
            return null;
        }
        instance = new ConfigMgrImpl(context);
        return instance;
    }

    private ConfigMgrImpl(Context context) {
        this.context = context;
        jjCoreMgr = JJCoreManager.getInstance(context);
        // The connection handlers call tkapiCB directly, so setTKAPICallback has to run before the
        // core reports any connection event.
        JJRouterManager.addCallback(10001, connectSuccessCB, false);
        JJRouterManager.addCallback(10002, connectFailedCB, false);
        JJRouterManager.addCallback(10003, disconnectCB, false);
        JJRouterManager.addCallback(10052, uploadDeviceInfoCB, false);
        JJRouterManager.addCallback(10053, activateDeviceCB, false);
    }

    public void setApplicationAfterInit(Application application) { jjCoreMgr.initAppLifeCycleListen(application); }

    /**
     * A negative appID returns 5 without calling the core. The parameter-check flag is only sent
     * when InitParamCheck turned it off, so by default the core sees only the appID and the SDK
     * version. A zero return from the core also clears all WebView cookies.
     */
    public int init(int appID) {
        if (appID < 0) {
            return 5;
        }
        JSONObject initObj = new JSONObject();
        try {
            initObj.put("init_appID", appID);
            initObj.put("init_sdkVersion", SDK_VERSION);
            if (!needCheckPromoteID) {
                initObj.put("init_paramCheck", needCheckPromoteID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.logI(TAG, initObj.toString());
        int retCode = jjCoreMgr.init(initObj);
        if (0 == retCode) {
            removeAllCookies();
        }

        return retCode;
    }

    public int setTKAPICallback(ITKAPICallback callback) {
        if (null == callback) {
            return 5;
        }
        tkapiCB = callback;
        //addtion to set Game layer tkapi callback
        JJRouterManager.setGlobalCallback(callback);
        return 0;
    }

    public void uninit() {
        jjCoreMgr.uninit();
        instance = null;
    }

    public int setSvrAddrinfo(String svrAddr, short svrPort) {
        return jjCoreMgr.setSvrAddrinfo(svrAddr, svrPort);
    }

    public void setSasAddr(String szSasAddr, short sSasPort) {
        jjCoreMgr.setSasAddrForDeveloper(szSasAddr, sSasPort);
    }

    /**
     * Each recognised key is applied independently and unknown keys are ignored. A string that is
     * not a JSON object fails in the constructor, so nothing is applied and only an error is
     * logged. Empty or null input returns at once.
     */
    public void setExtendConfig(String jsonConfig) {
        if (StringUtils.isEmptyString(jsonConfig)) {
            return;
        }
        try {
            JSONObject configObj = new JSONObject(jsonConfig);
            if (configObj.has("SDKVersion")) {
                String sdkVersion = configObj.optString("SDKVersion");
                if (!StringUtils.isEmptyString(sdkVersion)) {
                    SDK_VERSION = sdkVersion;
                }
            }
            if (configObj.has("InitParamCheck")) {
                // If the key holds something that is not a boolean, the current value is kept,
                // because it is passed as the default.
                needCheckPromoteID = configObj.optBoolean("InitParamCheck", needCheckPromoteID);
            }
            if (configObj.has("MSAInfo")) { // 启用 MSA，请通过 SetExtendConfig 传入相应参数
                boolean isOpen = configObj.optBoolean("MSAInfo", true);
                if (!isOpen) {
                    jjCoreMgr.disableOAID(); // 不采集 MSA 相关信息
                }
            }
            if (configObj.has("OAID")) { // 设置 OAID
                String oaid = configObj.optString("OAID", "");
                if (!StringUtils.isEmptyString(oaid)) {
                    String oaidConfig = JSONUtils.createJSONString("OAID", oaid);;
                    jjCoreMgr.setExtendConfig(oaidConfig);
                }
            }
            if (configObj.has("DisCvtRespCode")) { // 不转换 http 请求返回的错误码
                boolean disableConvertRespCode = configObj.optBoolean("DisCvtRespCode", false);
                if (disableConvertRespCode) {
                    String disableConvertRespCodeConfig = JSONUtils.createJSONString("DisCvtRespCode", "true");
                    jjCoreMgr.setExtendConfig(disableConvertRespCodeConfig);
                }
            }
            if (configObj.has("JJAnalytics")) { // 禁用内部埋点
                boolean isOpen = configObj.optBoolean("JJAnalytics", true);
                if (!isOpen) {
                    jjCoreMgr.disableJJAnalyticsAction();
                }
            }
            // SDKType is read before DeviceActivateExtend, so a single config carrying both with
            // SDKType 2 takes the overseas path. A value of 1 is ignored, so once another type is
            // set, a later 1 does not restore it.
            if (configObj.has("SDKType")) {
                int nSdkType = configObj.optInt("SDKType", 1);
                if (1 != nSdkType) {
                    sdkType = nSdkType;
                }
            }
            // The extend info is kept only for sdkType 2; for other types the key is read and
            // dropped. It is stored first because overSeaDeviceActivateBySetConfig sends this
            // field.
            if (configObj.has("DeviceActivateExtend")) {
                String szActivateExtend = configObj.optString("DeviceActivateExtend");
                if (2 == sdkType) {
                    overSeaDeviceActivateExtendInfo = szActivateExtend;
                    overSeaDeviceActivateBySetConfig();
                }
            }
            if (configObj.has("AppFontFile")) {
            	String fontFile = configObj.optString("AppFontFile");
                AppConfigManager.setmGameCustomFontFile(fontFile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG, "setExtendConfig jsonConfig is not JsonObject");
        }
    }

    public int open() {
        return jjCoreMgr.open();
    }

    public void close() {
        jjCoreMgr.close();
    }

    public boolean isOpen() {
        return jjCoreMgr.isOpen();
    }

    public void openTestMode(int type) {
        jjCoreMgr.openTestMode(type);
    }

    public String getServerConfig() {
        return serverConfig;
    }

    public String getADPackChannel() {
        return jjCoreMgr.getADPachageChannel();
    }

    /**
     * Invoked on router code 10001: it uploads any cached game info first, then notifies the game
     * layer.
     */
    private IGeneralCallback connectSuccessCB = new IGeneralCallback() {
        @Override
        public void onMsgResp(int errCode, String content) {
            uploadCachedGameInfo();
            tkapiCB.onConnectSuccess();
        }
    };

    private IGeneralCallback connectFailedCB = new IGeneralCallback() {
        @Override
        public void onMsgResp(int errCode, String content) {
            tkapiCB.onConnectFailed();
        }
    };

    private IGeneralCallback disconnectCB = new IGeneralCallback() {
        @Override
        public void onMsgResp(int errCode, String content) {
            tkapiCB.onDisconnect();
        }
    };

    private IGeneralCallback uploadDeviceInfoCB = new IGeneralCallback() {
        @Override
        public void onMsgResp(int errCode, String content) {
            // serverConfig is refreshed from every response, even when the device is already
            // activated.
            parseServerConfig(content);

            // Activation is scheduled only while the stored flag is false. activateDeviceCB sets
            // the flag on a zero error code, and after that later responses schedule nothing.
            boolean isActivate = SharedPrefUtils.getBooleanData(context, SP_Config_File, SP_Config_IsActivate, false);
            if (!isActivate) {
                if (2 == sdkType) {
                    overSeaDeviceActivateTimerStatus = 1;
                    // The overseas delay is 60000 ms by default and is cut to 100 ms when
                    // DeviceActivateExtend was already set. For example, if the config was applied
                    // before connecting, activation is sent about 0.1 s after the response.
                    int times = 60000;
                    if (!StringUtils.isEmptyString(overSeaDeviceActivateExtendInfo)) {
                        times = 100;
                    }
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Cancelling inside run ends this one-shot timer's thread after the
                            // task instead of leaving it idle.
                            timer.cancel();
                            overSeaDeviceActivateByTimer();
                        }
                    }, times);
                } else {
                    // Other SDK types send empty extend info after 2000 ms, followed by the core's
                    // OAID empty-reason report.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            jjCoreMgr.sendDeviceActivateInfo("");
                            jjCoreMgr.sendOAIDEmptyReason();
                        }
                    }, 2000);
                }
            }
        }
    };

    private IGeneralCallback activateDeviceCB = new IGeneralCallback() {
        @Override
        public void onMsgResp(int errCode, String content) {
            if (0 == errCode) {
                SharedPrefUtils.saveBooleanData(context, SP_Config_File, SP_Config_IsActivate, true);
            }
        }
    };

    /**
     * Timer path: it sends unless the config path already did (status 2), then marks status 2 so a
     * later config call does nothing.
     */
    private synchronized void overSeaDeviceActivateByTimer() {
        if (2 == overSeaDeviceActivateTimerStatus) {
            return;
        }
        overSeaDeviceActivateTimerStatus = 2;
        jjCoreMgr.sendDeviceActivateInfo(overSeaDeviceActivateExtendInfo);
    }

    /**
     * Config path: it sends only while the timer is pending (status 1). Before the device-info
     * response (status 0) the value is just stored and the timer sends it later. Example: the
     * response arrives and sets status 1 with a 60000 ms wait; a config with extend info 10 s
     * later sends at once and sets status 2; the timer then returns without sending.
     */
    private synchronized void overSeaDeviceActivateBySetConfig() {
        if (1 == overSeaDeviceActivateTimerStatus) {
            overSeaDeviceActivateTimerStatus = 2;
            jjCoreMgr.sendDeviceActivateInfo(overSeaDeviceActivateExtendInfo);
        }
    }

    private void parseServerConfig(String content) {
        if (StringUtils.isEmptyString(content)) {
            return;
        }
        try {
            // only keep the content if it is a valid JSON object
            new JSONObject(content);
            serverConfig = content;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void removeAllCookies() {
        // The sync manager must exist before CookieSyncManager.getInstance is called on the sync
        // step below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        // Sync writes the cookie removals through to storage.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * @Function: 上报本地缓存的GameInfo
     */
    private void uploadCachedGameInfo(){
        // Only a zero result from the core registers a handler for router code 10264, and that
        // handler ignores the response.
        int setRet = jjCoreMgr.setGameInfoWithCache();
        if(setRet == 0){
            JJRouterManager.addCallback(10264, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String content) {

                }
            }, true);
        }
    }
}
