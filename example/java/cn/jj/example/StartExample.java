package cn.jj.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.jj.appupgrade.AppUpgradeSDK;
import cn.jj.appupgrade.IAppUpgradeListener;

import cn.jj.jjtermspopupsdk.JJTermsPopupSDK;
import cn.jj.opensdk.OpenSDKActivity;
import cn.jj.opensdk.TKOpenSDK;
import cn.jj.opensdk.mbase.dialog.MBaseLoginDialog;
import cn.jj.opensdk.mbase.utils.BaseConst;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.terms.util.IniPropertiesReader;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.def.TKPluginTypeEnum;

import com.rallevia.Config;
import com.rallevia.jjcrashlytics.api.CrashReport;
import com.rallevia.jjcrashlytics.api.CrashReport$UserConfig;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.AnalyticsServer;
import standin.CrashUploadServer;
import standin.JJPlatformServer;
import standin.JJWebServer;
import standin.LobbyServer;
import standin.TermsPageServer;
import standin.UpgradeCheckServer;

/**
 * The start. Robolectric is the host, as Android is on a phone: it creates the Application from the
 * manifest (cn.jj.opensdk.OpenSDKApplication), then opens the launcher activity
 * (cn.jj.opensdk.OpenSDKActivity). The example then does the game's part: initInActivity and
 * channelLogin (in the mother package, a user picks the first test account and taps 登录), then
 * each further game call named in -Dstart.calls (comma separated; commas inside a JSON argument
 * stay with it). It prints every callback.
 * Which channel runs is what src/main/assets/init.properties says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static final int APP_ID = 1001;
    private OpenSDKActivity activity;
    private TKOpenSDK sdk;

    @Test
    public void start() throws Exception {
        // The servers the code names are stand-ins on this machine, reached through the settings the code reads.
        LobbyServer lobby = LobbyServer.start();
        BaseConst.HTTPURLBASE = lobby.url();
        BaseConst.HTTPURLBASE_TEST = lobby.url();
        CrashUploadServer crashServer = CrashUploadServer.start();
        Config.serverUrl = crashServer.url();
        AnalyticsServer analytics = new AnalyticsServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("jj_analytics_prefs", 0).edit()
                .putString("prod_url_base", analytics.configUrl()).commit();

        activity = Robolectric.buildActivity(OpenSDKActivity.class).setup().get();
        JJWebServer.start(activity);
        TermsPageServer terms = TermsPageServer.start();
        terms.publish("protocol_url.html", 1, "");
        terms.publish("privacy_url.html", 1, "");
        Properties ini = IniPropertiesReader.loadConfig(activity);
        ini.setProperty("protocol_url", terms.url("protocol_url.html"));
        ini.setProperty("privacy_url", terms.url("privacy_url.html"));
        JJTermsPopupSDK.getInstance().impl.config = ini;
        // The game's Application starts crash reporting (Android sets nativeLibraryDir; Robolectric doesn't).
        activity.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        CrashReport$UserConfig crashConfig = new CrashReport$UserConfig();
        crashConfig.setAppVersion("1.5.3");
        CrashReport.initCrashReport(activity.getApplication(), String.valueOf(APP_ID), crashConfig);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TK_OpenSDKApplication")) {
            System.out.println("[application] " + item.msg);
        }
        sdk = TKOpenSDK.getInstance(activity);
        System.out.println("[channel] " + sdk.getChannelName() + " (" + sdk.getChannelValue() + ")");
        sdk.setGlobleCallback((type, code, msg) -> print("globleCallback " + type, code, msg));

        sdk.initInActivity(activity, APP_ID, callback("initInActivity"));
        settle();
        // With the terms popup plug-in on, a first start holds init behind the consent dialog: the user agrees.
        tap(ShadowDialog.getLatestDialog(), "jjterms_tip_agree_btn");
        sdk.channelLogin(activity, 0, callback("channelLogin"));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof MBaseLoginDialog) {
            MBaseLoginDialog login = (MBaseLoginDialog) dialog;
            login.accSpinner.getOnItemSelectedListener().onItemSelected(login.accSpinner, null, 0, 0);
            login.loginBtn.performClick();
            settle();
        }
        for (String call : System.getProperty("start.calls", "").split(",(?![^{]*})")) {
            if (!call.trim().isEmpty()) {
                call(call.trim());
                settle();
            }
        }
        lobby.stop();
        crashServer.stop();
        terms.stop();
        analytics.stop();
    }

    private void tap(Dialog dialog, String idName) throws InterruptedException {
        View view = dialog == null ? null : dialog.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        if (view != null) {
            System.out.println("[user] taps " + idName);
            view.performClick();
            settle();
        }
    }

    /** One game call by name; "name:arg" passes an argument (a goods id, a JSON text, a command). */
    private void call(String call) throws Exception {
        String name = call.contains(":") ? call.substring(0, call.indexOf(':')) : call;
        String arg = call.contains(":") ? call.substring(call.indexOf(':') + 1) : "";
        switch (name) {
            case "uploadUserInfo":
                sdk.uploadUserInfo(arg.isEmpty() ? "{\"type\":\"enterServer\",\"roleId\":\"r1\",\"roleName\":\"玩家\","
                        + "\"roleLevel\":\"1\",\"areaId\":\"s1\",\"areaName\":\"一区\"}" : arg, callback(name));
                break;
            case "getGoodsList":
                sdk.getGoodsList(callback(name));
                break;
            case "getProductDetails":
                sdk.getProductDetails(arg.isEmpty() ? "1001" : arg, callback(name));
                break;
            case "doPay":
                sdk.doPay(activity, "{\"GoodsID\":\"" + (arg.isEmpty() ? "1001" : arg) + "\",\"AppOrder\":\"A"
                        + System.currentTimeMillis() + "\",\"AppReqTime\":\"" + System.currentTimeMillis() / 1000
                        + "\",\"AppOrderSign\":\"sign\"}", callback(name));
                break;
            case "queryOrderStatus":
                String orderId = arg.isEmpty() && !JJPlatformServer.orders().isEmpty()
                        ? JJPlatformServer.orders().get(JJPlatformServer.orders().size() - 1).optString("OrderID") : arg;
                sdk.queryOrderStatus(orderId, "", 0, callback(name));
                break;
            case "getOIDRequestToken":
                sdk.getOIDRequestToken(callback(name));
                break;
            case "getRealNameInfo":
                sdk.getRealNameInfo(activity, callback(name));
                break;
            case "authRealName":
                sdk.authRealName(activity, callback(name));
                break;
            case "setRealIDInfo":
                sdk.setRealIDInfo(activity, 0, "张三", "110101199001011234", 30, callback(name));
                break;
            case "getGameOnlineTime":
                sdk.getGameOnlineTime(activity, callback(name));
                break;
            case "statAppAccountInfo":
                sdk.statAppAccountInfo(arg.isEmpty() ? "{\"account\":\"a1\"}" : arg, callback(name));
                break;
            case "collectInfoFromApp":
                sdk.collectInfoFromApp(arg.isEmpty() ? "{\"info\":\"i1\"}" : arg, callback(name));
                break;
            case "closeAccount":
                sdk.closeAccount(activity, arg, callback(name));
                break;
            case "commonInvoke":
                String[] cmd = arg.split(":", 2);
                sdk.commonInvoke(activity, Integer.parseInt(cmd[0]), cmd.length > 1 ? cmd[1] : "{}", callback(name + " " + cmd[0]));
                break;
            case "boolInvokeSync":
            case "intInvokeSync":
            case "stringInvokeSync":
                String[] sync = arg.split(":", 2);
                int syncType = Integer.parseInt(sync[0]);
                String syncParam = sync.length > 1 ? sync[1] : "{}";
                Object value = name.startsWith("bool") ? (Object) sdk.boolInvokeSync(activity, syncType, syncParam)
                        : name.startsWith("int") ? (Object) sdk.intInvokeSync(activity, syncType, syncParam)
                        : sdk.stringInvokeSync(activity, syncType, syncParam);
                System.out.println("[" + name + " " + syncType + "] " + value);
                break;
            case "lobbyIntent":
                // The lobby starts the game again (onNewIntent) with its start parameters.
                sdk.onNewIntent(activity, new Intent().putExtra("LobbyUser", arg));
                System.out.println("[lobbyIntent] onNewIntent LobbyUser=" + arg);
                break;
            case "gamePause":
                sdk.gamePause(activity, callback(name));
                break;
            case "logout":
                sdk.logout(activity, callback(name));
                break;
            case "exit":
                sdk.exit(activity, callback(name));
                break;
            case "isSupport":
                for (TKChannelSupportTypeEnum type : TKChannelSupportTypeEnum.values()) {
                    System.out.println("[isSupport] " + type + " " + sdk.isSupport(type));
                }
                break;
            case "info":
                System.out.println("[info] isJJChannel=" + sdk.isJJChannel(activity) + " channelType=" + sdk.getChannelType()
                        + " environment=" + sdk.getEnvironmentMode(activity) + " testMode meta-data="
                        + sdk.getCustomParam(activity, "cn.jj.sdk.testMode"));
                break;
            case "share":
                TKShareTextObject text = new TKShareTextObject();
                text.text = "来自开始的分享";
                sdk.shareToPlatform(Integer.parseInt(arg.isEmpty() ? "0" : arg), text, callback(name + " " + arg));
                break;
            case "plugin":
                String[] plugin = arg.split(":", 3);
                sdk.pluginInvoke(TKPluginTypeEnum.valueOf(plugin[0]), plugin[1], activity,
                        plugin.length > 2 ? plugin[2] : "{}", callback(name + " " + plugin[1]));
                break;
            case "upgrade":
                upgrade();
                break;
            case "lifecycle":
                Robolectric.buildActivity(OpenSDKActivity.class).setup().pause().stop().destroy();
                System.out.println("[lifecycle] create, start, resume, pause, stop, destroy relayed");
                break;
            case "welcome":
                // A channel build's launcher: its splash (the user allows what it asks), then the game activity.
                Activity welcome = Robolectric.buildActivity(Class.forName(arg).asSubclass(Activity.class)).setup().get();
                ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
                if (asked != null) {
                    System.out.println("[welcome] asks " + String.join(",", asked.requestedPermissions) + ": allowed");
                    welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                }
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                settle();
                for (Intent next; (next = shadowOf(welcome).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null) {
                        System.out.println("[welcome] opened " + next.getComponent().getClassName() + ", finishing=" + welcome.isFinishing());
                    }
                }
                break;
            default:
                System.out.println("[start] unknown call " + name);
                break;
        }
    }

    /** The game's upgrade calls against the upgrade-check stand-in, which has a newer version published. */
    private void upgrade() throws Exception {
        UpgradeCheckServer server = UpgradeCheckServer.start(String.valueOf(APP_ID), "s3cret");
        server.publish("official", 5, "2.0", "apk".getBytes(), false, "修复了若干问题");
        AppUpgradeSDK.setAppUpgradeListener(new IAppUpgradeListener() {
            public void onUpgradeDone(int status, String desc) { print("upgrade onUpgradeDone", status, desc); }
            public void onDownloadStatus(int status) { print("upgrade onDownloadStatus", status, ""); }
            public void onDownloadProgress(long done, long total) { print("upgrade onDownloadProgress", 0, done + "/" + total); }
            public void onNewVersionInfo(String desc) { print("upgrade onNewVersionInfo", 0, desc); }
            public void onCheck(int status, boolean hasNewVersion) { print("upgrade onCheck", status, "hasNewVersion=" + hasNewVersion); }
        });
        AppUpgradeSDK.setGameInfo("{\"AppID\":\"" + APP_ID + "\",\"Channel\":\"official\",\"PackageName\":\""
                + activity.getPackageName() + "\",\"UserID\":\"u1\",\"Secret\":\"s3cret\",\"Url\":\"" + server.url() + "\"}");
        AppUpgradeSDK.upgrade(activity);
        settle();
        settle();
        AppUpgradeSDK.uninit();
        server.stop();
    }

    private static ITKChannelCallback callback(final String name) {
        return (code, msg) -> print(name, code, msg);
    }

    private static void print(String name, int code, String msg) {
        System.out.println("[" + name + "] code=" + code + " msg=" + msg);
    }

    /** Lets the stand-ins and the program answer: runs the main looper while background replies arrive. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            returnPageResult();
        }
    }

    /** A page opened for a result (a vendor's sign-in or checkout) runs, as on a phone, and its result comes back. */
    private void returnPageResult() {
        ShadowActivity.IntentForResult page = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        if (page == null || page.intent.getComponent() == null) {
            return;
        }
        try {
            ShadowActivity done = Shadows.shadowOf(Robolectric.buildActivity(
                    Class.forName(page.intent.getComponent().getClassName()).asSubclass(Activity.class), page.intent).setup().get());
            System.out.println("[page] " + page.intent.getComponent().getShortClassName() + " result " + done.getResultCode());
            Shadows.shadowOf(activity).receiveResult(page.intent, done.getResultCode(), done.getResultIntent());
        } catch (ClassNotFoundException e) {
            System.out.println("[page] " + page.intent.getComponent().getClassName() + " not found");
        }
    }
}
