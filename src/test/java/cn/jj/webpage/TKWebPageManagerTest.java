package cn.jj.webpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.CookieManager;

import cn.jj.channel.ChannelTestApp;
import cn.jj.channel.GameHost;
import cn.jj.jjgamesdk.web.JJCloseAccountActivity;
import cn.jj.opensdk.TKOpenSDK;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.sdkcomcore.utils.SDKsConfigMgr;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.permission.PermissionReqActivity;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.webpage.common.CommonBridgeActivity;
import cn.jj.webpage.common.JJComBridgeActivityMgr;
import cn.jj.webpage.common.JJWebPageActivity;
import cn.jj.webpage.impl.JJCoreWebCookieManager;
import cn.jj.webpage.impl.TKWebPageManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.JJPlatformServer;
import standin.JJWebServer;

/** The web page jobs through TKOpenSDK, in a Vivo channel build (its vendor SDK is a stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TKWebPageManagerTest.App.class)
public class TKWebPageManagerTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":102}");
        }
    }

    private Application app;
    private Activity game;
    private TKOpenSDK sdk;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{TKWebPageManager.class, TKWebPageManagerImpl.class, JJComBridgeActivityMgr.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        JJCoreWebCookieManager.getInstance(app).uninit();
        SDKsConfigMgr.getInstance().init(app);
        base = JJWebServer.start(app);
        GameHost host = new GameHost().initAndLogin();
        assertEquals(Integer.valueOf(0), host.code("login"));
        game = host.activity;
        sdk = host.sdk;
    }

    private static ITKChannelCallback record(List<String> into) {
        return (code, msg) -> into.add(code + ":" + msg);
    }

    private List<String> invoke(int type, String json) {
        List<String> got = new ArrayList<>();
        sdk.commonInvoke(game, type, json, record(got));
        return got;
    }

    private long userId() throws Exception {
        return new JSONObject(JJCoreManager.getInstance(app).getCurrentUserInfo()).getLong("UserID");
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String openPage(int type, String json) throws Exception {
        List<String> got = invoke(type, json);
        GameHost.await(() -> !got.isEmpty());
        assertEquals("0:", got.get(0));
        Intent page = nextStarted();
        assertEquals(JJWebPageActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("URL");
    }

    @Test
    public void commonInvokeOpensPagesWithLoginCookies() throws Exception {
        // 1051 奖励页: 10119 -> 10108 -> 取cookie的HTTP请求 -> CookieManager, 然后打开页面
        assertEquals(base + "/page/reward?rewardParam=r7", openPage(1051, "{\"rewardParam\":\"r7\"}"));
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("User_Id=" + userId()));
        assertEquals(base + "/page/submission?gameName=g&serverName=s+1&nickName=n",
                openPage(1052, "{\"gameName\":\"g\",\"serverName\":\"s 1\",\"nickName\":\"n\"}"));
        assertEquals(base + "/page/q", openPage(1054, "{\"questionnaireUrl\":\"" + base + "/page/q\"}"));
        assertEquals(base + "/page/bbs", openPage(1055, "{\"bbsUrl\":\"" + base + "/page/bbs\"}"));
    }

    @Test
    public void syncErrorsAnswerAtOnce() throws Exception {
        // 参数为空: 5, 回调的登记随即移除, 之后的94不再到达
        List<String> bbs = invoke(1055, "{}");
        assertEquals("[5:]", bbs.toString());
        JJRouterManager.handleMessage(94, 0, "late");
        assertEquals(1, bbs.size());
        // 同一时间只取一次cookie: 1
        List<String> reward = invoke(1051, "{}");
        assertEquals("[1:]", invoke(1052, "{}").toString());
        GameHost.await(() -> !reward.isEmpty());
        // 未登录: 6
        JJCoreManager.getInstance(app).logout(0);
        assertEquals("[6:]", invoke(1051, "{}").toString());
        // 云控地址缺失: 1
        app.getSharedPreferences("cn.jj.jjopsdks.cfg", Context.MODE_PRIVATE).edit().remove("jjgamesdk_reward_url").commit();
        assertEquals(1, TKWebPageManager.getInstance(app).openRewardPage(""));
    }

    @Test
    public void cookieRequestFlagIsClearedAfterSyncError() throws Exception {
        JJCoreWebCookieManager cookies = JJCoreWebCookieManager.getInstance(app);
        cookies.setLoginUserInfo((int) userId(), 3);
        final int[] result = {-1};
        JJCoreManager.getInstance(app).logout(0);
        assertEquals(6, cookies.requestCookie(base, (code, r) -> result[0] = code));
        sdk.channelLogin(game, 0, (code, msg) -> { });
        GameHost.settle();
        assertEquals(0, cookies.requestCookie(base, (code, r) -> result[0] = code));
        GameHost.await(() -> result[0] == 0);
    }

    @Test
    public void commonInvokeRelaysPlatformRequests() throws Exception {
        List<String> goods = invoke(1058, "{}");
        List<String> limit = invoke(1059, "{}");
        List<String> area = invoke(1062, "{\"longitude\":\"116.4\",\"latitude\":\"39.9\"}");
        assertTrue(goods.isEmpty());
        GameHost.settle();
        assertEquals(1, goods.size());
        assertEquals(1, limit.size());
        JSONObject req = new JSONObject(area.get(0).substring(2)).getJSONObject("Req");
        assertEquals("116.4", req.getString("longitude"));
        assertTrue(req.getBoolean("isLawfulCoordinate"));
    }

    private void sendFix() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders()) {
            Location fix = new Location(provider);
            fix.setLongitude(116.5);
            fix.setLatitude(40.0);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);
        }
    }

    private PermissionReqActivity permissionActivity() {
        Intent req = nextStarted();
        assertEquals(PermissionReqActivity.class.getName(), req.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionReqActivity.class, req).create().get();
    }

    @Test
    public void commonInvokeCoordinateAsksPermissionDeniedThenGranted() throws Exception {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // 拒绝: 1和各权限的结果(1 拒绝, 2 拒绝且不再询问)
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], true);
        List<String> got = invoke(1061, "{\"timeout\":\"5000\"}");
        PermissionReqActivity act = permissionActivity();
        act.onRequestPermissionsResult(PermissionReqActivity.RequestCode, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        GameHost.await(() -> !got.isEmpty());
        JSONObject denied = new JSONObject(got.get(0).substring(2));
        assertTrue(got.get(0).startsWith("1:"));
        assertEquals(1, denied.getInt(perms[0]));
        assertEquals(2, denied.getInt(perms[1]));
        assertTrue(act.isFinishing());
        // 同意: 取到坐标
        List<String> fix = invoke(1061, "{\"timeout\":\"5000\"}");
        act = permissionActivity();
        shadowOf(app).grantPermissions(perms);
        act.onRequestPermissionsResult(PermissionReqActivity.RequestCode, perms, new int[]{0, 0});
        GameHost.settle();
        sendFix();
        GameHost.await(() -> !fix.isEmpty());
        JSONObject c = new JSONObject(fix.get(0).substring(2));
        assertEquals("116.5", c.getString("longitude"));
        assertEquals("40.0", c.getString("latitude"));
        // 不提示用户时不申请权限
        shadowOf(app).denyPermissions(perms);
        shadowOf(app).clearNextStartedActivities();
        assertEquals("[1:]", invoke(1061, "{\"isTipUser\":false}").toString());
        assertNull(nextStarted());
        // 只同意大致位置: 也取到坐标
        List<String> coarse = invoke(1061, "{\"timeout\":\"5000\"}");
        act = permissionActivity();
        shadowOf(app).grantPermissions(perms[1]);
        act.onRequestPermissionsResult(PermissionReqActivity.RequestCode, perms, new int[]{PackageManager.PERMISSION_DENIED, 0});
        GameHost.settle();
        sendFix();
        GameHost.await(() -> !coarse.isEmpty());
        assertEquals("116.5", new JSONObject(coarse.get(0).substring(2)).getString("longitude"));
    }

    private AlertDialog revokeFromCalmDialog() throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameHost.await(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void closeAccountThenRevokeFromCalmDialog() throws Exception {
        List<String> got = new ArrayList<>();
        sdk.closeAccount(game, "", record(got));
        GameHost.await(() -> !got.isEmpty());
        assertEquals("0:", got.get(0));
        Intent page = nextStarted();
        assertEquals(base + "/page/account_delete", page.getStringExtra("URL"));
        // 页面的脚本: 向服务器申请注销, 再调用JavaScriptInterface.applyCancelAccount()
        assertTrue(HttpURLConnUtils.doGet(base + "/account/apply", JJCoreWebCookieManager.getInstance(app).getHttpRequestCookies(), new Ref<byte[]>()));
        ActivityController<JJCloseAccountActivity> act = Robolectric.buildActivity(JJCloseAccountActivity.class, page).setup();
        act.get().applyCancelAccount();
        act.get().applyCancelAccount(); // the page may report its apply twice
        act.pause().stop().destroy();
        GameHost.settle();
        // 申请注销: 134上为10342, 并弹出冷静期提示框, 撤销(101)后关闭
        assertEquals("10342:", got.get(1));
        revokeFromCalmDialog();
        List<String> calm = new ArrayList<>();
        JJRouterManager.addCallback(10139, record(calm), true);
        JJCoreManager.getInstance(app).queryAccountCalmState();
        GameHost.settle();
        assertEquals(0, new JSONObject(calm.get(0).substring(2)).getInt("CalmState"));
    }

    @Test
    public void calmDialogAfterLoginOfFrozenAccount() throws Exception {
        JJPlatformServer.setCalmState(userId(), true);
        sdk.channelLogin(game, 0, (code, msg) -> { });
        GameHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        revokeFromCalmDialog();
    }

    @Test
    public void albumPickAndPermissionDenied() throws Exception {
        final List<Object> results = new ArrayList<>();
        JJComBridgeActivityMgr mgr = JJComBridgeActivityMgr.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals(0, mgr.openSystemAlbum(app, (code, r) -> results.add(code == 0 ? r.get(JJComBridgeActivityMgr.Result_Key_OSA_PhotoUri) : code)));
        CommonBridgeActivity act = Robolectric.buildActivity(CommonBridgeActivity.class, nextStarted()).create().get();
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, results.get(0));
        assertTrue(act.isFinishing());

        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals(0, mgr.openSystemAlbum(app, (code, r) -> results.add(code)));
        act = Robolectric.buildActivity(CommonBridgeActivity.class, nextStarted()).create().get();
        act.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(10003, results.get(1));
    }
}
