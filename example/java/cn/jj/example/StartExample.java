package cn.jj.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import cn.jj.opensdk.OpenSDKActivity;
import cn.jj.opensdk.TKOpenSDK;
import cn.jj.opensdk.mbase.dialog.MBaseLoginDialog;
import cn.jj.opensdk.mbase.utils.BaseConst;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.JJPlatformServer;
import standin.LobbyServer;

/**
 * The start. Robolectric is the host, as Android is on a phone: it creates the Application from the
 * manifest (cn.jj.opensdk.OpenSDKApplication), then opens the launcher activity
 * (cn.jj.opensdk.OpenSDKActivity). The example then does the game's part: initInActivity and
 * channelLogin (in the mother package, a user picks the first test account and taps 登录), then
 * each further game call named in -Dstart.calls (comma separated). It prints every callback.
 * Which channel runs is what src/main/assets/init.properties says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static final int APP_ID = 1001;
    private OpenSDKActivity activity;
    private TKOpenSDK sdk;

    @Test
    public void start() throws Exception {
        // The mother package's lobby server (BaseConst's placeholder hosts) is this machine's stand-in.
        LobbyServer lobby = LobbyServer.start();
        BaseConst.HTTPURLBASE = lobby.url();
        BaseConst.HTTPURLBASE_TEST = lobby.url();

        activity = Robolectric.buildActivity(OpenSDKActivity.class).setup().get();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TK_OpenSDKApplication")) {
            System.out.println("[application] " + item.msg);
        }
        sdk = TKOpenSDK.getInstance(activity);
        System.out.println("[channel] " + sdk.getChannelName() + " (" + sdk.getChannelValue() + ")");
        sdk.setGlobleCallback((type, code, msg) -> print("globleCallback " + type, code, msg));

        sdk.initInActivity(activity, APP_ID, callback("initInActivity"));
        settle();
        sdk.channelLogin(activity, 0, callback("channelLogin"));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof MBaseLoginDialog) {
            MBaseLoginDialog login = (MBaseLoginDialog) dialog;
            login.accSpinner.getOnItemSelectedListener().onItemSelected(login.accSpinner, null, 0, 0);
            login.loginBtn.performClick();
            settle();
        }
        for (String call : System.getProperty("start.calls", "").split(",")) {
            if (!call.trim().isEmpty()) {
                call(call.trim());
                settle();
            }
        }
        lobby.stop();
    }

    /** One game call by name; "name:arg" passes an argument (a goods id, a JSON text, a command). */
    private void call(String call) {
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
            case "lifecycle":
                Robolectric.buildActivity(OpenSDKActivity.class).setup().pause().stop().destroy();
                System.out.println("[lifecycle] create, start, resume, pause, stop, destroy relayed");
                break;
            case "welcome":
                // a channel build's launcher: the welcome activity named by arg shows its splash, then opens the game
                try {
                    Activity welcome = Robolectric.buildActivity(Class.forName(arg).asSubclass(Activity.class)).setup().get();
                    ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
                    Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
                    System.out.println("[welcome] " + welcome.getLocalClassName() + " showed "
                            + ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0).getClass().getSimpleName()
                            + ", then opened " + (next == null ? "nothing" : next.getComponent().getClassName())
                            + ", finishing=" + welcome.isFinishing());
                } catch (ClassNotFoundException e) {
                    System.out.println("[welcome] no activity " + arg);
                }
                break;
            default:
                System.out.println("[start] unknown call " + name);
                break;
        }
    }

    private static ITKChannelCallback callback(final String name) {
        return (code, msg) -> print(name, code, msg);
    }

    private static void print(String name, int code, String msg) {
        System.out.println("[" + name + "] code=" + code + " msg=" + msg);
    }

    /** Lets the stand-ins and the program answer: runs the main looper while background replies arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
