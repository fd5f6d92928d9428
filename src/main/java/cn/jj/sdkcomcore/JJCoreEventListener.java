/*
 * Receives connection and protocol-response callbacks through KernelNotify.EventListen and turns
 * each into a JJRouterManager.handleMessage call, an analysis event, or both. The connection
 * callbacks label the moment as sas or proxy by connectType and merge in Wi-Fi strength before
 * logging an analysis event. messageResp switches on the protocol number and hands nRet and data
 * to a private handler for each kind of response. Many handlers wrap the router call in a
 * cost-time start and report under a method tag. Login handlers instead time through
 * calculateCastTimeLogin, add the current user's LoginType on success and send a login analysis
 * event. Protocols 53 and 216 carry a FuncID and a Resp payload and are dispatched a second time
 * on that FuncID.
 */
package cn.jj.sdkcomcore;

import android.content.Context;

import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomcore.utils.JJAnalysisHelper;
import cn.jj.sdkcomcore.utils.JJOPSerConfigDataUtils;
import cn.jj.sdkcomcore.utils.MinorOnlineRegulateUtils;
import cn.jj.sdkcomcore.utils.SDKCostTimeCollectUtils;
import cn.jj.sdkcomcore.utils.SDKsConfigMgr;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.lorvario.op.opk.KernelNotify;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state of its own: each callback works from its arguments, the stored
 * Context and helper singletons, and start times for timing are read back from
 * SDKCostTimeCollectUtils.
 */
public class JJCoreEventListener implements KernelNotify.EventListen {

    private final static String TAG = "JJCoreEventListener";

    /**
     * Set once by the constructor and not reassigned anywhere in this class; it is handed to the
     * cost-time, minor-regulation, user-info and analysis helpers on each callback that uses them.
     */
    private Context context;

    /**
     * Stores the context as given for use by the helper calls made in the callbacks.
     */
    public JJCoreEventListener(Context context) {
        this.context = context;
    }

    /**
     * connectType 1 is labeled the sas connection and any other value the proxy connection in the
     * analysis text, but only type 2 also clears the analysis init flag and routes message 10001.
     * A type 3, for example, is reported as "connect proxy success" yet triggers no router call.
     */
    @Override
    public void connectSuccessEvent(int connectType) {

        LogUtils.logE(TAG, "connectSuccessEvent connectType:"
                + connectType);

        String extendInfo = "";
        if (1 == connectType) {
            // createJSONString builds a one-key JSON string under Moment. The event name is the
            // same for both kinds of connection, so this text is what tells sas from proxy in the
            // logged event.
            extendInfo = JSONUtils.createJSONString(
                    "Moment",
                    "connect sas success");
        } else {
            extendInfo = JSONUtils.createJSONString(
                    "Moment", "connect proxy success");
        }

        // The merged string replaces extendInfo, so the event records the Moment text together
        // with the Wi-Fi strength field rather than the bare Moment JSON.
        extendInfo = JJAnalysisHelper.mergeWifiStrength(context, extendInfo);
        JJAnalysisHelper.event(context, "jjgamesdk_on_connect_suc",
                extendInfo);

        // Order matters for readers of the flag: the analysis init flag is cleared first, then the
        // router is told. A sas success (type 1) does neither.
        if (2 == connectType) {
            JJAnalysisHelper.setIsInit(false);
            //连接代理成功,后续的处理
            JJRouterManager.handleMessage(
                    10001, 0, "");
        }
    }

    /**
     * Unlike the success and disconnect callbacks, retry exhaustion routes message 10002 for every
     * connectType, sas or proxy alike, after the failure analysis event is logged.
     */
    @Override
    public void connectExceededRetryCountEvent(int connectType) {

        LogUtils.logE(TAG, "connectExceededRetryCountEvent connectType:"
                        + connectType);

        String extendInfo = "";
        if (1 == connectType) {
            extendInfo = JSONUtils.createJSONString(
                    "Moment",
                    "connect sas failed");
        } else {
            extendInfo = JSONUtils.createJSONString(
                    "Moment", "connect proxy failed");
        }

        extendInfo = JJAnalysisHelper.mergeWifiStrength(context, extendInfo);
        // Uses its own event name, separate from the success event, while the Moment text again
        // carries the sas or proxy label.
        JJAnalysisHelper.event(context, "jjgamesdk_on_connect_fail",
                extendInfo);

        JJRouterManager.handleMessage(
                10002,
                0, "");
    }

    /**
     * Logs the disconnect event for both kinds of connection but routes 10003 only for type 2, so
     * a dropped sas connection reaches analytics alone.
     */
    @Override
    public void disconnectEvent(int connectType) {

        LogUtils.logE(TAG, "disconnectEvent connectType:"
                + connectType);

        String extendInfo = "";
        if (1 == connectType) {
            extendInfo = JSONUtils.createJSONString(
                    "Moment",
                    "sas disconnect");
        } else {
            extendInfo = JSONUtils.createJSONString(
                    "Moment", "proxy disconnect");
        }

        extendInfo = JJAnalysisHelper.mergeWifiStrength(context, extendInfo);
        JJAnalysisHelper.event(context, "jjgamesdk_on_disconnect",
                extendInfo);

        if (2 == connectType) {
            //与代理的连接断开
            JJRouterManager.handleMessage(
                    10003, 0, "");
        }
    }

    /**
     * Timeouts are only logged. No analysis event or router message follows, whatever the
     * connectType.
     */
    @Override
    public void timeoutEvent(int connectType) {
        LogUtils.logE(TAG, "timeoutEvent connectType:"
                + connectType);
    }

    /**
     * Dispatches on the protocol number alone. nRet and data pass unchanged to the chosen handler,
     * which decides whether to route, time or enrich them. A protocol with no case falls to
     * default and goes no further than the info log.
     */
    @Override
    public void messageResp(int protocol, int nRet, String data) {

        LogUtils.logI(TAG, "messageResp protocolType:"
                + protocol);
        switch (protocol) {
            case 1:
                getProxyAddrEvent(nRet, data);
                break;
            case 6:
                uploadDeviceInfoEvent(nRet, data);
                break;
            case 50:
                activateDeviceEvent(nRet, data);
                break;
            case 7:
                registerEvent(nRet, data);
                break;
            case 8:
                upgradeRegisterEvent(nRet, data);
                break;
            case 9:
                visitorLoginEvent(nRet, data);
                break;
            case 10:
                loginEvent(nRet, data);
                break;
            case 11:
                SSOloginEvent(nRet, data);
                break;
            case 12:
                mobileCodeLoginEvent(nRet, data);
                break;
            case 13:
                onekeyAuthLoginEvent(nRet, data);
                break;
            case 28:
                openMobileLoginEvent(nRet, data);
                break;
            case 15:
                facebookLoginEvent(nRet, data);
                break;
            case 16:
                googleLoginEvent(nRet, data);
                break;
            case 93:
                // Protocols 93, 94, 18, 17 and 92 share commonLoginEvent, and only the timing tag
                // passed differs. Each still ends in router message 10104 and the login analysis
                // event.
                commonLoginEvent(nRet, data, "LineAbroadLogin");
                break;
            case 94:
                commonLoginEvent(nRet, data, "VKAbroadLogin");
                break;
            case 18:
                commonLoginEvent(nRet, data, "EmailPasswordAbroadLogin");
                break;
            case 17:
                commonLoginEvent(nRet, data, "EmailCodeAbroadLogin");
                break;
            case 92:
                commonLoginEvent(nRet, data, "LoginNameUserConfirm");
                break;
            case 19:
                getRequestTokenEvent(nRet, data);
                break;
            case 20:
                getTicketEvent(nRet, data);
                break;
            case 21:
                modifyPasswordEvent(nRet, data);
                break;
            case 22:
                resetPasswordEvent(nRet, data);
                break;

            case 23:
                getSMSCheckCodeEvent(nRet, data);
                break;
            case 24:
                queryBindMobileEvent(nRet, data);
                break;
            case 25:
                getAdviseNicknameEvent(nRet, data);
                break;
            case 26:
                bindMobileEvent(nRet, data);
                break;
            case 63:
                changeSafeMobileEvent(nRet, data);
                break;
            case 29:
                queryMobileBindInfoEvent(nRet, data);
                break;
            case 30:
                queryNicknameModifyCondition(nRet, data);
                break;
            case 31:
                modifyNicknameEvent(nRet, data);
                break;
            case 32:
                getAccountStateEvent(nRet, data);
                break;
            case 33:
                autoReloginEvent(nRet, data);
                break;
            case 34:
                getRealidInfoEvent(nRet, data);
                break;
            case 35:
                authRealidInfoEvent(nRet, data);
                break;
            case 36:
                setRealidInfoEvent(nRet, data);
                break;
            case 37:
                getDigitalSignEvent(nRet, data);
                break;
            case 39:
                modifyFigureIDEvent(nRet, data);
                break;
            case 40:
                queryRealIDFlagEvent(nRet, data);
                break;
            case 41:
                checkRealIDConditionEvent(nRet, data);
                break;
            case 214:
                queryMGWInfoEvent(nRet, data);
                break;
            case 45:
                checkIfNeedRealIDEvent(nRet, data);
                break;
            // Four protocol numbers share the partner login handler, and with it the single
            // PartnerLogin timing tag and message 10104.
            case 38:
            case 96:
            case 97:
            case 98:
                allPartnerUserLoginEvent(nRet, data);
                break;
            case 106:
                getAOSTokenEvent(nRet, data);
                break;
            case 107:
                getOtherAppAOSTokenEvent(nRet, data);
                break;
            case 156:
                checkNameEvent(nRet, data);
                break;
            case 59:
                bindThirdAccountEvent(nRet, data);
                break;
            case 58:
                queryAccountCalmState(nRet, data);
                break;
            case 60:
                getSDKConfigUpdateEvent(nRet, data);
                break;
            case 61:
                // Protocol 61 has no handler method. Data goes straight to message 10180, with no
                // timing and no per-response log.
                JJRouterManager.handleMessage(10180, nRet, data);
                break;
            case 44:
                unRegBindPartner(nRet, data);
                break;
            case 90:
                tapLoginEvent(nRet, data);
                break;
            case 53:
                // Protocol 53 is a FuncID-keyed envelope unpacked in commonRequestEvent. Protocol
                // 216 below is the payment envelope with its own FuncID switch.
                commonRequestEvent(nRet, data);
                break;
            case 62:
                verifyCurrentSafeMobileEvent(nRet, data);
                break;
            case 51:
                modifyEvtInfoByTagEvent(nRet, data);
                break;
            case 52:
                queryEvtInfoByTagEvent(nRet, data);
                break;
            case 56:
                realnameBindLogin(nRet, data);
                break;
            case 57:
                realnameBindLoginConfirm(nRet, data);
                break;
            case 59000:
            case 59001:
            case 59002:
            case 59003:
            case 59004:
            case 59005:
                // The 59000-59005 range only produces analysis events and is never routed. The
                // protocol is passed along so kernelAnalysisEvent can pick the event name.
                kernelAnalysisEvent(protocol, nRet, data);
                break;
            case 206:
                excPayOrderForVirtualGoodsEvent(nRet, data);
                break;
            case 207:
                excPayOrderForRealGoodsEvent(nRet, data);
                break;
            case 208:
                goldPayEvent(nRet, data);
                break;
            case 209:
                virtualPayEvent(nRet, data);
                break;
            case 210:
                queryPayOrderInfoEvent(nRet, data);
                break;
            case 211:
                queryPayConfInfoEvent(nRet, data);
                break;
            case 212:
                queryMchPayConfInfoEvent(nRet, data);
                break;
            case 213:
                payNotifyEvent(nRet, data);
                break;
            //服务消息PUSH
            case 253:
                servicePushMsgEvent(nRet, data);
                break;
            //SDK信息Push
            case 254:
                servicePushSDKMsgEvent(nRet, data);
                break;
            case 200:
                serviceGeneralRequestEvent(nRet, data);
                break;
            case 216:
                commonPayRequestEvent(nRet, data);
                break;
            case 251:
                registerForMsgEvent(nRet, data);
                break;
            case 252:
                sendMsgReceiptEvent(nRet, data);
                break;

            default:
                break;
        }
    }

    /**
     * One device-info response feeds five consumers in this order: the router (10052), the minor
     * login config, the server config, the SDK config update and the cost-time collection switch.
     * All of them receive the same raw JSON whatever nRet is, so a nonzero result still reaches
     * every config setter.
     */
    private void uploadDeviceInfoEvent(int nRet, String jsonData) {

        LogUtils.logI(TAG, "uploadDeviceInfoEvent errorCode:" + nRet + ",data:"
                + jsonData);
        JJRouterManager.handleMessage(10052,
                nRet, jsonData);
        MinorOnlineRegulateUtils.getInstance(context).setMinorLoginConfig(jsonData);
        JJOPSerConfigDataUtils.setServerConfig(jsonData);
        SDKsConfigMgr.getInstance().doGetSDKConfigUpdate(jsonData);
        // This is the only place in this class where the cost-time collection switch is set, so it
        // changes only when a device-info response arrives.
        initSDKCostTimeCollectConfig(jsonData);

    }

    /**
     * Proxy address responses (protocol 1) are logged with their code and data and go nowhere
     * else.
     */
    private void getProxyAddrEvent(int nRet, String jsonData) {
        LogUtils.logI(TAG, "getProxyAddrEvent errorCode:" + nRet + ",data:" + jsonData);
    }

    /**
     * Routes activation results (protocol 50) as 10053, without a timing pair.
     */
    private void activateDeviceEvent(int nRet, String jsonData) {
        LogUtils.logI(TAG, "activateDeviceEvent errorCode:" + nRet + ",data:"
                + jsonData);
        JJRouterManager.handleMessage(10053,
                nRet, jsonData);
    }

    /**
     * Timed pattern used by many handlers: calculateCastTime and reportCastTime take the same tag,
     * here Register, on either side of the router call. Changing one tag without the other would
     * leave the pair unmatched.
     */
    private void registerEvent(int nRet, String jsonData) {
        calculateCastTime("Register");
        JJRouterManager.handleMessage(10101,
                nRet, jsonData);
        reportCastTime("Register");
    }

    /**
     * Guest upgrade results (protocol 8) are routed as 10102 under the UpgradeGuest tag.
     */
    private void upgradeRegisterEvent(int nRet, String jsonData) {
        calculateCastTime("UpgradeGuest");
        JJRouterManager.handleMessage(
                10102, nRet, jsonData);
        reportCastTime("UpgradeGuest");
    }

    /**
     * Login flow shared by most login handlers. Elapsed time is computed first, LoginType is
     * appended only when nRet is 0, then the router gets 10104 and the login analysis event is
     * sent with the same data. Timing is reported last, and only when a start time was found.
     */
    private void visitorLoginEvent(int nRet, String jsonData) {
        boolean haveStartTime = false;
        HashMap<String, Object> castTimeInfo = calculateCastTimeLogin(
                "GuestLogin", true);
        // calculateCastTimeLogin always returns a map that holds a Boolean under haveStartTime, so
        // the unboxing cast gets a value.
        if (castTimeInfo != null) {
            haveStartTime = (boolean) castTimeInfo.get("haveStartTime");
        }
        // Only success responses are enriched. On a nonzero nRet the server data passes on as
        // received to both the router and analytics.
        if (nRet == 0) {
            jsonData = appendLoginType(jsonData);
        }
        JJRouterManager.handleMessage(10104,
                nRet, jsonData);
        // Sent after the router call with the same string, so on success analytics sees the added
        // LoginType and rest-time fields.
        JJAnalysisHelper.sendLoginRespEvent(context, nRet, jsonData);
        // methodTag is read back from the map rather than the literal GuestLogin because
        // calculateCastTimeLogin renames it to SSOLogin when the time came from a fallback start.
        // extInfo then names the source, for example GuestLogin_AutoLogin.
        if (haveStartTime) {
            String extInfo = (String) castTimeInfo.get("extInfo");
            String methodTag = (String) castTimeInfo.get("methodTag");
            SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag,
                    extInfo);
        }
    }

    /**
     * Protocol 13 login with the same flow under the OneKeyLogin tag. A fallback start reports as
     * SSOLogin with an extInfo such as OneKeyLogin_HistoryLogin.
     */
    private void onekeyAuthLoginEvent(int nRet, String jsonData) {
        boolean haveStartTime = false;
        HashMap<String, Object> castTimeInfo = calculateCastTimeLogin(
                "OneKeyLogin", true);
        if (castTimeInfo != null) {
            haveStartTime = (boolean) castTimeInfo.get("haveStartTime");
        }
        if (nRet == 0) {
            jsonData = appendLoginType(jsonData);
        }
        JJRouterManager.handleMessage(10104,
                nRet, jsonData);
        JJAnalysisHelper.sendLoginRespEvent(context, nRet, jsonData);
        if (haveStartTime) {
            String extInfo = (String) castTimeInfo.get("extInfo");
            String methodTag = (String) castTimeInfo.get("methodTag");
            SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag,
                    extInfo);
        }
    }

    /**
     * Parameterized form of the login flow. castTimeId is both the tag searched for a start time
     * and the prefix of extInfo. For example, protocol 18 with only an AbroadAutoLogin start
     * reports SSOLogin with extInfo EmailPasswordAbroadLogin_AbroadAutoLogin.
     */
    private void commonLoginEvent(int nRet, String jsonData, String castTimeId) {
        boolean haveStartTime = false;
        HashMap<String, Object> castTimeInfo = calculateCastTimeLogin(castTimeId,
                true);
        if (castTimeInfo != null) {
            haveStartTime = (boolean) castTimeInfo.get("haveStartTime");
        }
        if (nRet == 0) {
            jsonData = appendLoginType(jsonData);
        }
        JJRouterManager.handleMessage(10104,
                nRet, jsonData);
        JJAnalysisHelper.sendLoginRespEvent(context, nRet, jsonData);
        if (haveStartTime) {
            String extInfo = (String) castTimeInfo.get("extInfo");
            String methodTag = (String) castTimeInfo.get("methodTag");
            SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag,
                    extInfo);
        }
    }

    /**
     * Password login (protocol 10). jsonData is final here, so the enriched copy is kept in
     * respData, and that copy rather than the input goes to the router and the analysis event on
     * success.
     */
    private void loginEvent(int nRet,
                            final String jsonData) {
        boolean haveStartTime = false;
        HashMap<String, Object> castTimeInfo = calculateCastTimeLogin(
                "PasswordLogin", true);
        if (castTimeInfo != null) {
            haveStartTime = (boolean) castTimeInfo.get("haveStartTime");
        }
        String respData = jsonData;
        if (nRet == 0) {
            respData = appendLoginType(jsonData);
        }
        JJRouterManager.handleMessage(10104,
                nRet, respData);
        JJAnalysisHelper.sendLoginRespEvent(context, nRet, respData);
        if (haveStartTime) {
            String extInfo = (String) castTimeInfo.get("extInfo");
            String methodTag = (String) castTimeInfo.get("methodTag");
            SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag,
                    extInfo);
        }
    }

    /**
     * Passes subParam false, so a fallback start keeps the looked-up tag. That tag is already
     * SSOLogin, so the report always uses that name, and only extInfo tells a direct start from
     * one such as SSOLogin_AutoLogin.
     */
    private void SSOloginEvent(int nRet, String jsonData) {
        boolean haveStartTime = false;
        HashMap<String, Object> castTimeInfo = calculateCastTimeLogin(
                "SSOLogin", false);
        if (castTimeInfo != null) {
            haveStartTime = (boolean) castTimeInfo.get("haveStartTime");
        }
        String tempJsonData = jsonData;
        if (nRet == 0) {
            tempJsonData = appendLoginType(jsonData);
        }
        JJRouterManager.handleMessage(10104,
                nRet, tempJsonData);
        JJAnalysisHelper.sendLoginRespEvent(context, nRet, tempJsonData);

        if (haveStartTime) {
            String extInfo = (String) castTimeInfo.get("extInfo");
            SDKCostTimeCollectUtils.getInstance(context).reportCostTime(
                    "SSOLogin", extInfo);
        }
    }

    /**
     * SMS-code login (protocol 12) under the SMSLogin tag, with the same flow as
     * visitorLoginEvent.
     */
    private void mobileCodeLoginEvent(int nRet, String jsonData) {

        boolean haveStartTime = false;
        HashMap<String, Object> castTimeInfo = calculateCastTimeLogin(
                "SMSLogin", true);
        if (castTimeInfo != null) {
            haveStartTime = (boolean) castTimeInfo.get("haveStartTime");
        }
        if (nRet == 0) {
            jsonData = appendLoginType(jsonData);
        }
        JJRouterManager.handleMessage(10104,
                nRet, jsonData);
        JJAnalysisHelper.sendLoginRespEvent(context, nRet, jsonData);
        if (haveStartTime) {
            String extInfo = (String) castTimeInfo.get("extInfo");
            String methodTag = (String) castTimeInfo.get("methodTag");
            SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag,
                    extInfo);
        }
    }

    /**
     * Protocol 90 login with the same flow as visitorLoginEvent under its own timing tag.
     */
    private void tapLoginEvent(int nRet, String jsonData) {

        boolean haveStartTime = false;
        HashMap<String, Object> castTimeInfo = calculateCastTimeLogin(
                "TapTapLogin", true);
        if (castTimeInfo != null) {
            haveStartTime = (boolean) castTimeInfo.get("haveStartTime");
        }
        if (nRet == 0) {
            jsonData = appendLoginType(jsonData);
        }
        JJRouterManager.handleMessage(10104,
                nRet, jsonData);
        JJAnalysisHelper.sendLoginRespEvent(context, nRet, jsonData);
        if (haveStartTime) {
            String extInfo = (String) castTimeInfo.get("extInfo");
            String methodTag = (String) castTimeInfo.get("methodTag");
            SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag,
                    extInfo);
        }
    }

    private void openMobileLoginEvent(int nRet, String jsonData) {

    }

    /**
     * Protocol 15 login with the same flow under its own abroad timing tag, routed as 10104 like
     * the others.
     */
    private void facebookLoginEvent(int nRet, String jsonData) {

        boolean haveStartTime = false;
        HashMap<String, Object> castTimeInfo = calculateCastTimeLogin(
                "FacebookAbroadLogin", true);
        if (castTimeInfo != null) {
            haveStartTime = (boolean) castTimeInfo.get("haveStartTime");
        }
        if (nRet == 0) {
            jsonData = appendLoginType(jsonData);
        }
        JJRouterManager.handleMessage(10104,
                nRet, jsonData);
        JJAnalysisHelper.sendLoginRespEvent(context, nRet, jsonData);
        if (haveStartTime) {
            String extInfo = (String) castTimeInfo.get("extInfo");
            String methodTag = (String) castTimeInfo.get("methodTag");
            SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag,
                    extInfo);
        }
    }

    /**
     * Protocol 16 login with the same flow under a separate abroad timing tag, also ending in
     * 10104.
     */
    private void googleLoginEvent(int nRet, String jsonData) {

        boolean haveStartTime = false;
        HashMap<String, Object> castTimeInfo = calculateCastTimeLogin(
                "GoogleAbroadLogin", true);
        if (castTimeInfo != null) {
            haveStartTime = (boolean) castTimeInfo.get("haveStartTime");
        }
        if (nRet == 0) {
            jsonData = appendLoginType(jsonData);
        }
        JJRouterManager.handleMessage(10104,
                nRet, jsonData);
        JJAnalysisHelper.sendLoginRespEvent(context, nRet, jsonData);
        if (haveStartTime) {
            String extInfo = (String) castTimeInfo.get("extInfo");
            String methodTag = (String) castTimeInfo.get("methodTag");
            SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag,
                    extInfo);
        }
    }

    /**
     * Protocol 56 is routed exactly like a login response: LoginType is appended on success, then
     * 10104 and the login analysis event follow, timed under RealnameBindLogin.
     */
    private void realnameBindLogin(int nRet, String jsonData) {
        boolean haveStartTime = false;
        HashMap<String, Object> castTimeInfo = calculateCastTimeLogin(
                "RealnameBindLogin", true);
        if (castTimeInfo != null) {
            haveStartTime = (boolean) castTimeInfo.get("haveStartTime");
        }
        if (nRet == 0) {
            jsonData = appendLoginType(jsonData);
        }
        JJRouterManager.handleMessage(10104,
                nRet, jsonData);
        JJAnalysisHelper.sendLoginRespEvent(context, nRet, jsonData);
        if (haveStartTime) {
            String extInfo = (String) castTimeInfo.get("extInfo");
            String methodTag = (String) castTimeInfo.get("methodTag");
            SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag,
                    extInfo);
        }
    }

    /**
     * The confirmation step (protocol 57) is handled identically under the
     * RealnameBindLoginConfirm tag.
     */
    private void realnameBindLoginConfirm(int nRet, String jsonData) {
        boolean haveStartTime = false;
        HashMap<String, Object> castTimeInfo = calculateCastTimeLogin(
                "RealnameBindLoginConfirm", true);
        if (castTimeInfo != null) {
            haveStartTime = (boolean) castTimeInfo.get("haveStartTime");
        }
        if (nRet == 0) {
            jsonData = appendLoginType(jsonData);
        }
        JJRouterManager.handleMessage(10104,
                nRet, jsonData);
        JJAnalysisHelper.sendLoginRespEvent(context, nRet, jsonData);

        if (haveStartTime) {
            String extInfo = (String) castTimeInfo.get("extInfo");
            String methodTag = (String) castTimeInfo.get("methodTag");
            SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag,
                    extInfo);
        }
    }

    /**
     * Auto-relogin results go to 10123 without LoginType enrichment, timing or a login analysis
     * event, unlike the login handlers.
     */
    private void autoReloginEvent(int nRet, String jsonData) {
        JJRouterManager.handleMessage(
                10123, nRet, jsonData);
    }

    /**
     * Protocol 58 is routed as 10139 inside a QueryAccountCalmState timing pair.
     */
    private void queryAccountCalmState(int nRet, String jsonData) {
        calculateCastTime("QueryAccountCalmState");
        JJRouterManager.handleMessage(10139,
                nRet, jsonData);
        reportCastTime("QueryAccountCalmState");
    }

    /**
     * SSO token (protocol 19) and ticket (protocol 20) responses use the separate tags GetSSOToken
     * and GetSSOTicket and go to 10107 and 10108.
     */
    private void getRequestTokenEvent(int nRet, String jsonData) {
        calculateCastTime("GetSSOToken");
        JJRouterManager.handleMessage(
                10107, nRet, jsonData);
        reportCastTime("GetSSOToken");
    }

    private void getTicketEvent(int nRet, String jsonData) {
        calculateCastTime("GetSSOTicket");
        JJRouterManager.handleMessage(10108,
                nRet, jsonData);
        reportCastTime("GetSSOTicket");
    }

    /**
     * Password change (21 to 10109) and reset (22 to 10110) mirror each other, each with its own
     * tag.
     */
    private void modifyPasswordEvent(int nRet, String jsonData) {
        calculateCastTime("ModifyPassword");
        JJRouterManager.handleMessage(10109,
                nRet, jsonData);
        reportCastTime("ModifyPassword");
    }

    private void resetPasswordEvent(int nRet, String jsonData) {
        calculateCastTime("ResetPassword");
        JJRouterManager.handleMessage(10110,
                nRet, jsonData);
        reportCastTime("ResetPassword");
    }

    /**
     * Only SmsActionType decides routing. A missing or 0 value logs an error and routes nothing.
     * Any other value routes 10111 with a fresh empty JSON object instead of the server data, so
     * nothing from the response body reaches the router.
     */
    private void getSMSCheckCodeEvent(int nRet, String jsonData) {
        calculateCastTime("GetSMSCode");
        try {
            JSONObject msg = new JSONObject(jsonData);
            // optInt falls back to 0 when SmsActionType is absent or cannot be read as a number,
            // which takes the branch that routes nothing.
            int actionType = msg.optInt("SmsActionType", 0);
            if (actionType == 0) {
                LogUtils.logE(TAG, "getSMSCheckCodeEvent--actionType == 0");
            } else {
                JJRouterManager.handleMessage(
                        10111, nRet,
                        new JSONObject().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG, "getSMSCheckCodeEvent--e:" + e.toString());
        }
        // Reached on every path, including after a JSONException, so the GetSMSCode pair opened at
        // entry is always closed.
        reportCastTime("GetSMSCode");
    }

    private void queryBindMobileEvent(int nRet, String jsonData) {

        calculateCastTime("QueryBindMobile");
        JJRouterManager.handleMessage(
                10112, nRet, jsonData);
        reportCastTime("QueryBindMobile");
    }

    /**
     * AdviseType selects the message: absent or 1 goes to 10113, any other number to 10114. The
     * full original JSON, AdviseType included, is forwarded. Data that cannot be parsed routes
     * nothing, and since this handler has no timing pair, only the error log remains.
     */
    private void getAdviseNicknameEvent(int nRet, String jsonData) {

        try {
            JSONObject msg = new JSONObject(jsonData);
            int adviseType = msg.optInt("AdviseType", 1);
            if (1 == adviseType) {
                JJRouterManager.handleMessage(
                        10113, nRet, jsonData);
            } else {
                JJRouterManager.handleMessage(
                        10114, nRet, jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG, "getAdviseNicknameEvent--e:" + e.toString());
        }

    }

    /**
     * Protocol 26 is routed as 10115 under BindPhoneNumber.
     */
    private void bindMobileEvent(int nRet, String jsonData) {

        calculateCastTime("BindPhoneNumber");
        JJRouterManager.handleMessage(10115,
                nRet, jsonData);
        reportCastTime("BindPhoneNumber");
    }

    /**
     * Protocol 63 is routed as 10276 under ChangeSafeMobile.
     */
    private void changeSafeMobileEvent(int nRet, String jsonData) {

        calculateCastTime("ChangeSafeMobile");
        JJRouterManager.handleMessage(10276,
                nRet, jsonData);
        reportCastTime("ChangeSafeMobile");
    }

    /**
     * MobileBindInfoType picks the message and is removed before forwarding. Type 1, also the
     * default when absent, sends the rest of the object to 10116, so
     * {"MobileBindInfoType":1,"A":2} becomes {"A":2}. Type 2 sends an empty object to 10117. Any
     * other value routes nothing, and timing is reported on every path.
     */
    private void queryMobileBindInfoEvent(int nRet, String jsonData) {
        calculateCastTime("QueryMobileBindInfo");
        try {
            JSONObject msg = new JSONObject(jsonData);
            int infoType = msg.optInt("MobileBindInfoType", 1);
            msg.remove("MobileBindInfoType");
            if (1 == infoType) {
                JJRouterManager.handleMessage(
                        10116, nRet, msg.toString());
            } else if (2 == infoType) {
                JJRouterManager.handleMessage(
                        10117, nRet,
                        new JSONObject().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG, "queryMobileBindInfoEvent--e:" + e.toString());
        }

        reportCastTime("QueryMobileBindInfo");
    }

    /**
     * Nickname-condition query (30) and nickname change (31, below) are routed as 10122 and 10118
     * without timing.
     */
    private void queryNicknameModifyCondition(int nRet, String jsonData) {
        JJRouterManager.handleMessage(
                10122, nRet, jsonData);
    }

    private void modifyNicknameEvent(int nRet, String jsonData) {
        JJRouterManager.handleMessage(
                10118, nRet, jsonData);
    }

    /**
     * Protocol 32 is routed as 10119, timed as QueryAccountStatus.
     */
    private void getAccountStateEvent(int nRet, String jsonData) {

        calculateCastTime("QueryAccountStatus");
        JJRouterManager.handleMessage(
                10119, nRet, jsonData);
        reportCastTime("QueryAccountStatus");
    }

    /**
     * Real-ID info get (34) and set (36) are timed, while the auth result (35) in between is
     * routed untimed as 10130.
     */
    private void getRealidInfoEvent(int nRet, String jsonData) {
        calculateCastTime("GetRealIDInfo");
        JJRouterManager.handleMessage(
                10129, nRet, jsonData);
        reportCastTime("GetRealIDInfo");
    }

    private void authRealidInfoEvent(int nRet, String jsonData) {

        JJRouterManager.handleMessage(
                10130, nRet, jsonData);
    }

    private void setRealidInfoEvent(int nRet, String jsonData) {
        calculateCastTime("SetRealIDInfo");
        JJRouterManager.handleMessage(
                10131, nRet, jsonData);
        reportCastTime("SetRealIDInfo");
    }

    /**
     * Protocol 37 is routed as 10133 with no timing.
     */
    private void getDigitalSignEvent(int nRet, String jsonData) {

        JJRouterManager.handleMessage(
                10133, nRet, jsonData);
    }

    /**
     * Protocol 39 is routed as 10126 under ModifyFigureID.
     */
    private void modifyFigureIDEvent(int nRet, String jsonData) {
        calculateCastTime("ModifyFigureID");
        JJRouterManager.handleMessage(
                10126, nRet, jsonData);
        reportCastTime("ModifyFigureID");
    }

    /**
     * Real-ID flag query (40) and condition check (41) are routed as 10127 and 10128 without
     * timing.
     */
    private void queryRealIDFlagEvent(int nRet, String jsonData) {

        JJRouterManager.handleMessage(
                10127, nRet, jsonData);
    }

    private void checkRealIDConditionEvent(int nRet, String jsonData) {

        JJRouterManager.handleMessage(
                10128, nRet, jsonData);
    }

    /**
     * Protocol 214 is routed as 10132 under QueryMGWInfo.
     */
    private void queryMGWInfoEvent(int nRet, String jsonData) {
        calculateCastTime("QueryMGWInfo");
        JJRouterManager.handleMessage(
                10132, nRet, jsonData);
        reportCastTime("QueryMGWInfo");
    }

    /**
     * Serves protocols 38, 96, 97 and 98. All four look up the single tag PartnerLogin, so their
     * timings are not told apart, and fallback reports carry an extInfo such as
     * PartnerLogin_AutoLogin.
     */
    private void allPartnerUserLoginEvent(int nRet, String jsonData) {

        boolean haveStartTime = false;
        HashMap<String, Object> castTimeInfo = calculateCastTimeLogin(
                "PartnerLogin", true);
        if (castTimeInfo != null) {
            haveStartTime = (boolean) castTimeInfo.get("haveStartTime");
        }
        if (nRet == 0) {
            jsonData = appendLoginType(jsonData);
        }
        JJRouterManager.handleMessage(10104,
                nRet, jsonData);
        JJAnalysisHelper.sendLoginRespEvent(context, nRet, jsonData);
        if (haveStartTime) {
            String extInfo = (String) castTimeInfo.get("extInfo");
            String methodTag = (String) castTimeInfo.get("methodTag");
            SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag,
                    extInfo);
        }
    }

    private void unRegBindPartner(int nRet, String jsonData) {

    }

    /**
     * Protocol 45 is routed as 10134 under CheckIfNeedRealID.
     */
    private void checkIfNeedRealIDEvent(int nRet, String jsonData) {
        calculateCastTime("CheckIfNeedRealID");
        JJRouterManager.handleMessage(
                10134, nRet, jsonData);
        reportCastTime("CheckIfNeedRealID");
    }

    /**
     * Protocols 106 and 107 are routed as 10120 and 10138 but use the same GetOIDToken tag, so
     * both timing pairs use one key.
     */
    private void getAOSTokenEvent(int nRet, String jsonData) {
        calculateCastTime("GetOIDToken");
        JJRouterManager.handleMessage(10120,
                nRet, jsonData);
        reportCastTime("GetOIDToken");
    }

    private void getOtherAppAOSTokenEvent(int nRet, String jsonData) {
        calculateCastTime("GetOIDToken");
        JJRouterManager.handleMessage(10138,
                nRet, jsonData);
        reportCastTime("GetOIDToken");
    }

    /**
     * Event info by tag: query (52) goes to 10256 and modify (51, below) to 10257, each timed
     * under its own tag.
     */
    private void queryEvtInfoByTagEvent(int nRet, String jsonData) {
        calculateCastTime("QueryEvtInfoByTag");
        JJRouterManager.handleMessage(
                10256, nRet, jsonData);
        reportCastTime("QueryEvtInfoByTag");
    }

    private void modifyEvtInfoByTagEvent(int nRet, String jsonData) {
        calculateCastTime("ModifyEvtInfoByTag");
        JJRouterManager.handleMessage(10257,
                nRet, jsonData);
        reportCastTime("ModifyEvtInfoByTag");
    }

    /**
     * Name check (156) is routed as 10121, untimed.
     */
    private void checkNameEvent(int nRet, String jsonData) {
        JJRouterManager.handleMessage(
                10121, nRet, jsonData);
    }

    /**
     * Protocol 59 is routed as 10142 under BindThirdAccount. Unbinding arrives instead through
     * commonRequestEvent with FuncID 10022.
     */
    private void bindThirdAccountEvent(int nRet, String jsonData) {
        calculateCastTime("BindThirdAccount");
        JJRouterManager.handleMessage(
                10142, nRet, jsonData);
        reportCastTime("BindThirdAccount");
    }

    /**
     * Only routes 10181. The config payload itself is applied in uploadDeviceInfoEvent through
     * SDKsConfigMgr, not here.
     */
    private void getSDKConfigUpdateEvent(int nRet, String jsonData) {
        calculateCastTime("GetSDKConfigUpdate");
        JJRouterManager.handleMessage(
                10181, nRet, jsonData);
        reportCastTime("GetSDKConfigUpdate");
    }

    /**
     * Protocol 62 is routed as 10275 under VerifyCurrentSafeMobile.
     */
    private void verifyCurrentSafeMobileEvent(int nRet, String jsonData) {
        calculateCastTime("VerifyCurrentSafeMobile");
        JJRouterManager.handleMessage(
                10275, nRet, jsonData);
        reportCastTime("VerifyCurrentSafeMobile");
    }

    /**
     * The virtual-goods order (206) goes to 10152 and the real-goods order (207, below) to 10162,
     * each with its own tag.
     */
    private void excPayOrderForVirtualGoodsEvent(int nRet,
                                                 String jsonData) {

        calculateCastTime("PayOrderVirGoods");
        JJRouterManager.handleMessage(
                10152, nRet, jsonData);
        reportCastTime("PayOrderVirGoods");
    }

    private void excPayOrderForRealGoodsEvent(int nRet,
                                              String jsonData) {

        calculateCastTime("PayOrderRealGoods");
        JJRouterManager.handleMessage(
                10162, nRet, jsonData);
        reportCastTime("PayOrderRealGoods");
    }

    private void goldPayEvent(int nRet, String jsonData) {

    }

    private void virtualPayEvent(int nRet, String jsonData) {

    }

    /**
     * Payment queries: order info 210 goes to 10154, pay conf 211 to 10151 and Mch pay conf 212 to
     * 10161, each timed.
     */
    private void queryPayOrderInfoEvent(int nRet, String jsonData) {
        calculateCastTime("QueryPayOrderInfo");
        JJRouterManager.handleMessage(
                10154, nRet, jsonData);
        reportCastTime("QueryPayOrderInfo");
    }

    private void queryPayConfInfoEvent(int nRet,
                                       String jsonData) {
        calculateCastTime("QueryPayConf");
        JJRouterManager.handleMessage(
                10151, nRet, jsonData);
        reportCastTime("QueryPayConf");
    }

    private void queryMchPayConfInfoEvent(int nRet,
                                          String jsonData) {
        calculateCastTime("QueryMchPayConfInfo");
        JJRouterManager.handleMessage(
                10161, nRet, jsonData);
        reportCastTime("QueryMchPayConfInfo");
    }

    private void payNotifyEvent(int nRet, String jsonData) {

    }

    /**
     * Protocol 200 is routed as 10200 under ServiceGeneralRequest.
     */
    private void serviceGeneralRequestEvent(int nRet, String data) {
        calculateCastTime("ServiceGeneralRequest");
        JJRouterManager.handleMessage(
                10200, nRet, data);
        reportCastTime("ServiceGeneralRequest");
    }

    /**
     * Unpacks the generic envelope: FuncID picks the router message and the sub-tag, and Resp, not
     * the envelope, is what gets forwarded. The outer CommonRequest pair spans the whole dispatch,
     * and the sub-tag rides along as extInfo in the report.
     */
    private void commonRequestEvent(int nRet, String data) {
        calculateCastTime("CommonRequest");
        // Stays empty when FuncID is unknown or the data fails to parse, so the report then
        // carries no sub-tag.
        String castTimeId = "";
        try {
            JSONObject msg = new JSONObject(data);
            // optInt defaults to 0 and optString to an empty string, so a body without FuncID
            // lands in default, and one without Resp forwards "".
            int funcID = msg.optInt("FuncID");
            String resp = msg.optString("Resp");
            // Example: {"FuncID":10006,"Resp":"{}"} routes 10136 with "{}" and reports
            // CommonRequest with extInfo GetUserSex.
            switch (funcID) {
                case 10001: {
                    JJRouterManager.handleMessage(
                            10251, nRet, resp);
                    castTimeId = "GetAppCommodityInfo";
                    break;
                }
                case 10002: {
                    JJRouterManager.handleMessage(
                            10252, nRet, resp);
                    castTimeId = "GetUserCommodityLimit";
                    break;
                }
                case 10006: {
                    JJRouterManager.handleMessage(
                            10136, nRet, resp);
                    castTimeId = "GetUserSex";
                    break;
                }
                case 10004: {
                    JJRouterManager.handleMessage(
                            10253, nRet, resp);
                    castTimeId = "PushOriginalEvent";
                    break;
                }
                case 10008: {
                    // FuncIDs 10008, 10009, 10007 and 10003 forward only the AppBiz part of Resp,
                    // while every other case forwards Resp as received.
                    JJRouterManager.handleMessage(
                            10137, nRet, parseAppBizFromResp(resp));
                    castTimeId = "GetSdkLoginParam";
                    break;
                }
                case 10005: {
                    JJRouterManager.handleMessage(
                            10254, nRet, resp);
                    castTimeId = "QueryIndex";
                    break;
                }
                case 10009: {
                    JJRouterManager.handleMessage(
                            10258, nRet, parseAppBizFromResp(resp));
                    castTimeId = "CollectInfoFromApp";
                    break;
                }
                case 10007: {
                    JJRouterManager.handleMessage(
                            10255, nRet, parseAppBizFromResp(resp));
                    castTimeId = "StatAppAccInfo";
                    break;
                }
                case 10003: {
                    JJRouterManager.handleMessage(
                            10135, nRet, parseAppBizFromResp(resp));
                    castTimeId = "AAAMisc";
                    break;
                }
                case 10011: {
                    JJRouterManager.handleMessage(
                            10259, nRet, resp);
                    castTimeId = "GetTimeConditionInfo";
                    break;
                }
                case 10012: {
                    JJRouterManager.handleMessage(
                            10260, nRet, resp);
                    castTimeId = "UploadTimeOutEvt";
                    break;
                }
                case 10013: {
                    JJRouterManager.handleMessage(
                            10261, nRet, resp);
                    castTimeId = "GetOneKeyAuthSP";
                    break;
                }
                case 10014: {
                    JJRouterManager.handleMessage(
                            10262, nRet, resp);
                    castTimeId = "GetAreaInfo";
                    break;
                }
                case 10015: {
                    JJRouterManager.handleMessage(
                            10263, nRet, resp);
                    castTimeId = "GetWXQRLoginSign";
                    break;
                }
                case 10016: {
                    JJRouterManager.handleMessage(
                            10264, nRet, resp);
                    castTimeId = "SetGameInfo";
                    break;
                }
                case 10020: {
                    JJRouterManager.handleMessage(
                            10266, nRet, resp);
                    castTimeId = "GetAliZFBAuthInfo";
                    break;
                }
                case 10023: {
                    JJRouterManager.handleMessage(
                            10268, nRet, resp);
                    castTimeId = "AliZFBCertify";
                    break;
                }
                case 10019: {
                    JJRouterManager.handleMessage(
                            10267, nRet, resp);
                    castTimeId = "SetRealIDByAliZFBAuth";
                    break;
                }
                case 10018: {
                    JJRouterManager.handleMessage(
                            10265, nRet, resp);
                    castTimeId = "QueryTouristInfo";
                    break;
                }
                case 10021: {
                    JJRouterManager.handleMessage(
                            10140, nRet, resp);
                    castTimeId = "QueryLoginTypeStatus";
                    break;
                }

                case 10022: {
                    JJRouterManager.handleMessage(
                            10141, nRet, resp);
                    castTimeId = "UnbindThirdAccount";
                    break;
                }
                case 10035: {
                    JJRouterManager.handleMessage(10201,
                            nRet, resp);
                    castTimeId = "ModifyPwdByEmailOffline";
                    break;
                }

                case 10024: {
                    JJRouterManager.handleMessage(10351,
                            nRet, resp);
                    castTimeId = "PurePayPayOrder";
                    break;
                }
                case 10033: {
                    JJRouterManager.handleMessage(10352,
                            nRet, resp);
                    castTimeId = "SetRealNameForMatchPlus";
                    break;
                }
                case 10034: {
                    JJRouterManager.handleMessage(10353,
                            nRet, resp);
                    castTimeId = "GetRealNameForMatchPlus";
                    break;
                }
                case 10025: {
                    JJRouterManager.handleMessage(10143,
                            nRet, resp);
                    castTimeId = "SendCodeByEmail";
                    break;
                }
                case 10026: {
                    JJRouterManager.handleMessage(10144,
                            nRet, resp);
                    castTimeId = "ModifyPwdByEmail";
                    break;
                }
                case 10027: {
                    JJRouterManager.handleMessage(10145,
                            nRet, resp);
                    castTimeId = "SetPwdOnline";
                    break;
                }
                case 10028: {
                    JJRouterManager.handleMessage(10146,
                            nRet, resp);
                    castTimeId = "QueryOverSeasStrategy";
                    break;
                }
                case 10029: {
                    JJRouterManager.handleMessage(10147,
                            nRet, resp);
                    castTimeId = "PopupShowResultReport";
                    break;
                }
                case 10030: {
                    JJRouterManager.handleMessage(10148,
                            nRet, resp);
                    castTimeId = "SafeMailIsExist";
                    break;
                }
                case 10031: {
                    JJRouterManager.handleMessage(10149,
                            nRet, resp);
                    castTimeId = "VerifyEmailCode";
                    break;
                }
                case 10032: {
                    JJRouterManager.handleMessage(10150,
                            nRet, resp);
                    castTimeId = "CalmStateUpdate";
                    break;
                }
                case 10036: {
                    JJRouterManager.handleMessage(10269,
                            nRet, resp);
                    castTimeId = "QueryColUserInfoList";
                    break;
                }
                case 10037: {
                    JJRouterManager.handleMessage(10270,
                            nRet, resp);
                    castTimeId = "ModifyColUserInfo";
                    break;
                }

                case 10038: {
                    JJRouterManager.handleMessage(10271,
                            nRet, resp);
                    castTimeId = "QueryPersonalRecomGrow";
                    break;
                }
                case 10039: {
                    JJRouterManager.handleMessage(10272,
                            nRet, resp);
                    castTimeId = "ModifyPersonalRecomGrow";
                    break;
                }
                case 10040: {
                    JJRouterManager.handleMessage(10273,
                            nRet, resp);
                    castTimeId = "BindThirdAccountOnly";
                    break;
                }
                case 10041: {
                    JJRouterManager.handleMessage(10274,
                            nRet, resp);
                    castTimeId = "QueryNoticeContent";
                    break;
                }
                case 10042: {
                    JJRouterManager.handleMessage(10277,
                            nRet, resp);
                    castTimeId = "QueryFacebookFriendList";
                    break;
                }
                case 10043: {
                    JJRouterManager.handleMessage(10278,
                            nRet, resp);
                    castTimeId = "DecideUseXsp";
                    break;
                }
                default:
                    // Unknown FuncIDs are logged and dropped, with no router message.
                    LogUtils.logE(TAG,
                            "commonRequestEvent -- funcID is unknown! funcID=" + funcID);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG,
                    "commonRequestEvent -- data is not JsonObject!");
        }
        // Always reached, so the CommonRequest pair opened at entry is closed even when parsing
        // fails.
        reportCastTime("CommonRequest", castTimeId);
    }

    /**
     * Returns AppBiz as text: a string value as it is, or a nested object serialized, so
     * {"AppBiz":{"k":1}} gives {"k":1}. Empty input, a missing AppBiz (opt returns null), a value
     * of another type such as a number or array, or a Resp that is not a JSON object all yield "".
     */
    private String parseAppBizFromResp(String resp) {
        String bizData = "";
        if (StringUtils.isEmptyString(resp)) {
            LogUtils.logE(TAG, "parseAppBizFromResp -- respData is empty!");
            return bizData;
        }

        try {
            JSONObject json = new JSONObject(resp);
            Object obj = json.opt("AppBiz");
            if (obj == null) {
                LogUtils.logE(TAG, "parseAppBizFromResp -- AppBiz is null!");
            } else if (obj instanceof String) {
                bizData = (String) obj;
            } else if (obj instanceof JSONObject) {
                bizData = ((JSONObject) obj).toString();
            }
        } catch (JSONException e) {
            LogUtils.logE(TAG, "parseAppBizFromResp -- respData is not JsonObject!");
            e.printStackTrace();
        }
        return bizData;
    }

    /**
     * Protocol 251 is routed as 10171 under RegisterForMsg. The push messages (253, 254) and
     * receipts (252) below go untimed to 10173, 10174 and 10172.
     */
    private void registerForMsgEvent(int nRet, String data) {
        calculateCastTime("RegisterForMsg");
        JJRouterManager.handleMessage(10171,
                nRet, data);
        reportCastTime("RegisterForMsg");
    }

    private void servicePushMsgEvent(int nRet, String data) {
        JJRouterManager.handleMessage(10173,
                nRet, data);
    }

    private void servicePushSDKMsgEvent(int nRet, String data) {
        JJRouterManager.handleMessage(10174,
                nRet, data);
    }

    private void sendMsgReceiptEvent(int nRet, String data) {
        JJRouterManager.handleMessage(10172,
                nRet, data);
    }

    /**
     * Payment counterpart of commonRequestEvent: FuncID 10001 goes to 10301 and 10002 to 10302.
     * The FuncID numbers overlap the generic envelope's, but each envelope has its own switch, so
     * a FuncID means something only within its protocol.
     */
    private void commonPayRequestEvent(int nRet, String data) {
        calculateCastTime("PayCommonRequest");
        String castTimeId = "";
        try {
            JSONObject msg = new JSONObject(data);
            int funcID = msg.optInt("FuncID");
            String resp = msg.optString("Resp");
            switch (funcID) {
                case 10001: {
                    JJRouterManager.handleMessage(
                            10301, nRet, resp);
                    castTimeId = "PaySISyncCommonInfo";
                    break;
                }
                case 10002: {
                    JJRouterManager.handleMessage(
                            10302, nRet, resp);
                    castTimeId = "PayPOCommonProc";
                    break;
                }
                default:
                    LogUtils.logE(TAG,
                            "commonPayRequestEvent -- funcID is unknown! funcID=" + funcID);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG,
                    "commonPayRequestEvent -- data is not JsonObject!");
        }
        // Closes the PayCommonRequest pair with the sub-tag, or with "" for an unknown FuncID or
        // bad JSON.
        reportCastTime("PayCommonRequest", castTimeId);
    }

    /**
     * Maps each protocol in 59000-59005 to one analysis event name. All but 59001 merge Wi-Fi
     * strength first, and 59005 also saves the login info. Other numbers do nothing, though
     * messageResp sends only this range here.
     */
    private void kernelAnalysisEvent(int protocol, int nRet, String data) {
        switch (protocol) {
            case 59000:
                String openInfo = JJAnalysisHelper.mergeWifiStrength(context, data);
                JJAnalysisHelper.event(context, "jjgamesdk_opensdk", openInfo);
                break;
            case 59001:
                JJAnalysisHelper.event(context, "jjgamesdk_close_sdk", data);
                break;
            case 59002:
                String testVelocityInfo = JJAnalysisHelper.mergeWifiStrength(context, data);
                JJAnalysisHelper.event(context, "jjgamesdk_testvelocity", testVelocityInfo);
                break;
            case 59003:
                String connectAddrInfo = JJAnalysisHelper.mergeWifiStrength(context, data);
                JJAnalysisHelper.event(context, "jjgamesdk_connect_addr", connectAddrInfo);
                break;
            case 59004:
                String connectProxyInfo = JJAnalysisHelper.mergeWifiStrength(context, data);
                JJAnalysisHelper.event(context, "jjgamesdk_connect_proxy", connectProxyInfo);
                break;
            case 59005:
                // saveLoginInfo receives the raw data; only the event payload on the next lines
                // carries the merged Wi-Fi field.
                JJAnalysisHelper.saveLoginInfo(data);
                String loginInfo = JJAnalysisHelper.mergeWifiStrength(context, data);
                JJAnalysisHelper.event(context, "jjgamesdk_login", loginInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the current user's LoginType to a login response. Empty data yields "". With no current
     * user, data is returned unchanged. A missing LoginType in the user info becomes 0. Data that
     * is not a JSON object is returned unchanged after the stack trace is printed. An existing
     * LoginType key is replaced, because put overwrites. Example: {"UserID":5}, with a user
     * LoginType of 3, gains a LoginType field holding 3. With a current user, the minor rest time is
     * added last and the anti-addiction countdown starts (MinorOnlineRegulateUtils).
     */
    private String appendLoginType(String data) {

        if (StringUtils.isEmptyString(data)) {
            return "";
        }

        // User info is read at response time, so the LoginType added is that of whichever user is
        // current when this response is handled.
        String userInfo = JJCoreManager.getInstance(context)
                .getCurrentUserInfo();
        if (StringUtils.isEmptyString(userInfo)) {
            return data;
        }

        String jsonData = data;
        int loginType = JSONUtils.getInt(userInfo, "LoginType", 0);
        try {
            JSONObject json = new JSONObject(jsonData);
            json.put("LoginType", loginType);
            jsonData = json.toString();
        } catch (JSONException e) {
            // A parse failure leaves jsonData as the input text, which is still passed through
            // appendRestOnlineTime below.
            e.printStackTrace();
        }

        // 登录成功的用户信息附加防沉迷剩余时间, 并开始防沉迷计时
        return MinorOnlineRegulateUtils.getInstance(context).appendRestOnlineTime(jsonData);
    }

    /**
     * Same shape as appendLoginType but writes the current user's UserID, read as an int with 0 as
     * fallback, and skips the rest-time step. Empty data gives "", and no current user or data
     * that is not a JSON object returns the input unchanged. For example, {"A":1} with a user
     * whose UserID is 42 gains a UserID field holding 42.
     */
    private String appendUserID(String data) {
        if (StringUtils.isEmptyString(data)) {
            return "";
        }

        String userInfo = JJCoreManager.getInstance(context)
                .getCurrentUserInfo();
        if (StringUtils.isEmptyString(userInfo)) {
            return data;
        }

        String jsonData = data;
        int loginType = JSONUtils.getInt(userInfo, "UserID", 0);
        try {
            JSONObject json = new JSONObject(jsonData);
            json.put("UserID", loginType);
            jsonData = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Reads the cost-time collection switch with false as fallback and passes it to
     * saveNeedCollect, so a payload without the key turns collection off.
     */
    private void initSDKCostTimeCollectConfig(String jsonData) {
        boolean needCollect = JSONUtils.getBoolean(jsonData,
                "st_collect_interface_cost_time", false);
        LogUtils.logI(TAG, "initSDKCostTimeCollectConfig data:" + jsonData + ", isCollect:" + needCollect);
        SDKCostTimeCollectUtils.getInstance(context).saveNeedCollect(needCollect);
    }

    /**
     * 计算接口调用的耗时,需要与reportCastTime配对
     */
    private void calculateCastTime(String methodTag) {
        // Start side of the timing pair. Handlers call it before their router message and call a
        // reportCastTime overload with the same tag afterwards.
        SDKCostTimeCollectUtils.getInstance(context).calculateCostTime(methodTag);
    }

    /**
     * 报告接口调用的耗时
     */
    private void reportCastTime(String methodTag) {
        // The one-argument report sends an empty extInfo. The two-argument overload is used where
        // a sub-tag must go along, as in the FuncID envelopes.
        SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag, "");
    }

    /**
     * 报告接口调用的耗时
     */
    private void reportCastTime(String methodTag, String extInfo) {
        SDKCostTimeCollectUtils.getInstance(context).reportCostTime(methodTag, extInfo);
    }

    /**
     * Computes a login's elapsed time from the first start time found: first the tag itself, then
     * AutoLogin, HistoryLogin and AbroadAutoLogin in that order. When found, it stores curTime
     * minus start under the tag that will be reported. It returns that tag, whether a start was
     * found, and extInfo naming the source.
     */
    private HashMap<String, Object> calculateCastTimeLogin(String methodTag, boolean subParam) {
        boolean haveStartTime = true;
        // Sampled before any lookup, so the elapsed time runs up to the moment the response
        // handler started.
        long curTime = System.currentTimeMillis();
        long startTime = SDKCostTimeCollectUtils.getInstance(context).getStartTime(methodTag);
        String newMethodTag = methodTag;
        String extInfo = methodTag;
        // A start time of 0 or below counts as absent and triggers the fallback search.
        if (startTime <= 0) {
            // With subParam true a fallback result is filed under SSOLogin. With false the
            // original tag is kept.
            newMethodTag = subParam ? "SSOLogin" : methodTag;

            // 没有本接口的开始时间时,依次查找自动登录、历史登录、海外自动登录的开始时间
            startTime = SDKCostTimeCollectUtils.getInstance(context)
                    .getStartTime("AutoLogin");
            if (startTime > 0) {
                extInfo = methodTag + "_AutoLogin";
            } else {
                startTime = SDKCostTimeCollectUtils.getInstance(context)
                        .getStartTime("HistoryLogin");
                if (startTime > 0) {
                    extInfo = methodTag + "_HistoryLogin";
                } else {
                    startTime = SDKCostTimeCollectUtils.getInstance(context)
                            .getStartTime("AbroadAutoLogin");
                    if (startTime > 0) {
                        extInfo = methodTag + "_AbroadAutoLogin";
                    } else {
                        // No start time anywhere: nothing is stored, and the caller skips its
                        // report.
                        haveStartTime = false;
                    }
                }

            }
        }
        if (haveStartTime) {
            // Example: GuestLogin has no start, AutoLogin started at 1000, and the time now is
            // 1600. Then 600 is stored under SSOLogin and extInfo is GuestLogin_AutoLogin.
            SDKCostTimeCollectUtils.getInstance(context).putCalculateCostTime(newMethodTag,
                    curTime - startTime);
        }
        // Always a new non-null map with the three keys methodTag, haveStartTime and extInfo,
        // which the login handlers read back by these exact names.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("methodTag", newMethodTag);
        map.put("haveStartTime", haveStartTime);
        map.put("extInfo", extInfo);
        return map;
    }
}
