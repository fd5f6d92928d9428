package cn.jj.webpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import cn.jj.channel.manager.DialogManager;
import cn.jj.jjgamesdk.web.JJCloseAccountActivity;
import cn.jj.router.JJRouterManager;
import cn.jj.router.impl.JJRouterManagerImpl;
import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.sdkcomcore.utils.SDKsConfigMgr;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.permission.PermissionReqActivity;
import cn.jj.webpage.common.CommonBridgeActivity;
import cn.jj.webpage.common.JJComBridgeActivityMgr;
import cn.jj.webpage.common.JJWebPageActivity;
import cn.jj.webpage.impl.JJCoreWebCookieManager;
import cn.jj.webpage.impl.TKWebPageManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.JJWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TKWebPageManagerTest {
    private Application app;
    private JJCoreManager core;
    private TKWebPageManager pages;
    private String base;
    private final Map<Integer, List<String>> got = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{JJCoreManager.class, TKWebPageManager.class, TKWebPageManagerImpl.class, JJComBridgeActivityMgr.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        JJRouterManagerImpl.instance = null;
        JJCoreWebCookieManager.getInstance(app).uninit();
        SDKsConfigMgr.getInstance().init(app);
        base = JJWebServer.start(app);
        core = JJCoreManager.getInstance(app);
        core.init(new JSONObject().put("init_appID", 1234));
        core.open();
        core.logout(0);
        ShadowLooper.idleMainLooper();
        pages = TKWebPageManager.getInstance(app);
    }

    private void login(String user) {
        assertEquals(0, core.loginWithPartnerUser("{\"PartnerUserID\":\"" + user + "\",\"PartnerID\":5}"));
        ShadowLooper.idleMainLooper();
    }

    private long userId() throws Exception {
        return new JSONObject(core.getCurrentUserInfo()).getLong("UserID");
    }

    private void listen(int... types) {
        for (final int type : types) {
            got.put(type, new ArrayList<String>());
            JJRouterManager.addCallback(type, (code, data) -> got.get(type).add(code + ":" + data), false);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pagesOpenWithLoginCookies() throws Exception {
        login("page1");
        listen(91, 92, 93, 94);
        // 奖励页: 10119 -> 10108 -> 取cookie的HTTP请求 -> CookieManager, 然后打开页面并在91上送出0
        assertEquals(0, pages.openRewardPage("{\"id\":7}"));
        await(() -> !got.get(91).isEmpty());
        assertEquals("0:", got.get(91).get(0));
        Intent page = nextStarted();
        assertEquals(JJWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(base + "/page/reward?rewardParam=%7B%22id%22%3A7%7D", page.getStringExtra("URL"));
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("User_Id=" + userId()));
        assertTrue(JJCoreWebCookieManager.getInstance(app).checkLoginCookieStatus(base));
        Robolectric.buildActivity(JJWebPageActivity.class, page).setup().destroy();

        // 同一时间只取一次cookie, 其余请求返回1
        assertEquals(0, pages.openSubmissionPage("g", "s 1", "r"));
        assertEquals(1, pages.openQuestionnairePage(base + "/page/q"));
        await(() -> got.get(92).size() == 1);
        assertEquals("0:", got.get(92).get(0));
        assertEquals(base + "/page/submission?gameName=g&serverName=s+1&nickName=r", nextStarted().getStringExtra("URL"));
        assertEquals(0, pages.openQuestionnairePage(base + "/page/q"));
        await(() -> got.get(93).size() == 1);
        assertEquals(base + "/page/q", nextStarted().getStringExtra("URL"));
        assertEquals(0, pages.openBBSPage(base + "/page/bbs"));
        await(() -> got.get(94).size() == 1);
        assertEquals(base + "/page/bbs", nextStarted().getStringExtra("URL"));
    }

    @Test
    public void syncErrorsAreReturnedAndPostNothing() throws Exception {
        listen(91, 151);
        // 未登录: 6; 参数为空: 5; 云控地址缺失: 1
        assertEquals(6, pages.openRewardPage(""));
        assertEquals(5, pages.openBBSPage(""));
        app.getSharedPreferences("cn.jj.jjopsdks.cfg", Context.MODE_PRIVATE).edit().remove("jjgamesdk_revoke_account_delete_url").commit();
        assertEquals(1, pages.revokeCloseAccountRequest());
        // 平台未初始化: 2, 且不登记10251, 之后的10251不会转到151
        core.uninit();
        assertEquals(2, pages.getAppCommodityInfo());
        JJRouterManager.handleMessage(10251, 0, "late");
        ShadowLooper.idleMainLooper();
        assertTrue(got.get(91).isEmpty());
        assertTrue(got.get(151).isEmpty());
    }

    @Test
    public void cookieRequestFlagIsClearedAfterSyncError() throws Exception {
        login("cookie1");
        JJCoreWebCookieManager cookies = JJCoreWebCookieManager.getInstance(app);
        cookies.setLoginUserInfo((int) userId(), 3);
        final int[] result = {-1};
        core.uninit();
        assertEquals(2, cookies.requestCookie(base, (code, r) -> result[0] = code));
        core.init(new JSONObject().put("init_appID", 1234));
        core.open();
        ShadowLooper.idleMainLooper();
        login("cookie1");
        assertEquals(0, cookies.requestCookie(base, (code, r) -> result[0] = code));
        await(() -> result[0] == 0);
    }

    @Test
    public void platformRequestsAreRelayed() throws Exception {
        login("goods1");
        listen(151, 152, 163);
        assertEquals(0, pages.getAppCommodityInfo());
        assertEquals(0, pages.getUserCommodityLimit());
        assertEquals(0, pages.getAreaInfo(true, "116.4", "39.9"));
        assertTrue(got.get(151).isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.get(151).size());
        assertEquals(1, got.get(152).size());
        JSONObject area = new JSONObject(got.get(163).get(0).substring(2)).getJSONObject("Req");
        assertEquals("116.4", area.getString("longitude"));
        assertTrue(area.getBoolean("isLawfulCoordinate"));
    }

    private void enableLocation() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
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

    @Test
    public void coordinateIsPosted() throws Exception {
        listen(167);
        enableLocation();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(0, pages.getCoordinate(true, 5000));
        assertEquals(1, pages.getCoordinate(true, 5000));
        sendFix();
        await(() -> !got.get(167).isEmpty());
        JSONObject c = new JSONObject(got.get(167).get(0).substring(2));
        assertEquals("116.5", c.getString("longitude"));
        assertEquals("40.0", c.getString("latitude"));
    }

    private PermissionReqActivity permissionActivity() {
        Intent req = nextStarted();
        assertEquals(PermissionReqActivity.class.getName(), req.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionReqActivity.class, req).create().get();
    }

    @Test
    public void locationPermissionIsRequestedGrantedOrDenied() throws Exception {
        listen(167);
        enableLocation();
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // 拒绝: 167上送出1和各权限的结果(1 拒绝, 2 拒绝且不再询问)
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], true);
        assertEquals(0, pages.getCoordinate(true, 5000));
        PermissionReqActivity act = permissionActivity();
        act.onRequestPermissionsResult(PermissionReqActivity.RequestCode, perms, denied);
        await(() -> !got.get(167).isEmpty());
        assertTrue(got.get(167).get(0).startsWith("1:"));
        JSONObject result = new JSONObject(got.get(167).get(0).substring(2));
        assertEquals(1, result.getInt(perms[0]));
        assertEquals(2, result.getInt(perms[1]));
        assertTrue(act.isFinishing());
        // 同意: 再取坐标
        assertEquals(0, pages.getCoordinate(true, 5000));
        act = permissionActivity();
        shadowOf(app).grantPermissions(perms);
        act.onRequestPermissionsResult(PermissionReqActivity.RequestCode, perms, new int[]{0, 0});
        ShadowLooper.idleMainLooper();
        sendFix();
        await(() -> got.get(167).size() == 2);
        assertTrue(got.get(167).get(1).startsWith("0:"));
        // 不提示用户时不申请权限
        shadowOf(app).denyPermissions(perms);
        shadowOf(app).clearNextStartedActivities();
        assertEquals(1, pages.getCoordinate(false, 5000));
        assertNull(nextStarted());
    }

    @Test
    public void closeAccountPageThenRevoke() throws Exception {
        login("close1");
        listen(100, 101, 10139);
        assertEquals(0, pages.openChannelJJCloseAccountPage());
        await(() -> !got.get(100).isEmpty());
        assertEquals("0:", got.get(100).get(0));
        Intent page = nextStarted();
        assertEquals(base + "/page/account_delete", page.getStringExtra("URL"));
        // 页面的脚本: 向服务器申请注销, 再调用JavaScriptInterface.applyCancelAccount()
        assertTrue(HttpURLConnUtils.doGet(base + "/account/apply", JJCoreWebCookieManager.getInstance(app).getHttpRequestCookies(), new Ref<byte[]>()));
        ActivityController<JJCloseAccountActivity> act = Robolectric.buildActivity(JJCloseAccountActivity.class, page).setup();
        act.get().applyCancelAccount();
        act.pause().stop().destroy();
        assertEquals("10341:", got.get(100).get(1));
        core.queryAccountCalmState();
        ShadowLooper.idleMainLooper();
        assertEquals(1, new JSONObject(got.get(10139).get(0).substring(2)).getInt("CalmState"));

        assertEquals(0, pages.revokeCloseAccountRequest());
        await(() -> !got.get(101).isEmpty());
        assertTrue(got.get(101).get(0).startsWith("0:"));
        core.queryAccountCalmState();
        ShadowLooper.idleMainLooper();
        assertEquals(0, new JSONObject(got.get(10139).get(1).substring(2)).getInt("CalmState"));
    }

    @Test
    public void calmTipDialogRevokes() throws Exception {
        login("calm1");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new DialogManager().openAccountCalmTipDialog(game);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void albumPickAndPermissionDenied() throws Exception {
        final List<Object> results = new ArrayList<>();
        JJComBridgeActivityMgr mgr = JJComBridgeActivityMgr.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals(0, mgr.openSystemAlbum(app, (code, r) -> results.add(code == 0 ? r.get(JJComBridgeActivityMgr.Result_Key_OSA_PhotoUri) : code)));
        Intent bridge = nextStarted();
        assertNotNull(bridge);
        CommonBridgeActivity act = Robolectric.buildActivity(CommonBridgeActivity.class, bridge).create().get();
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
