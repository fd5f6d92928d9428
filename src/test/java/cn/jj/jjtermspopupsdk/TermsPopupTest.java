package cn.jj.jjtermspopupsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jj.channel.ChannelTestApp;
import cn.jj.channel.GameHost;
import cn.jj.jjtermspopupsdk.core.ui.WebPageActivity;
import cn.jj.terms.util.IniPropertiesReader;
import cn.jj.termspopup.ui.HttpVersionFetcher;
import cn.jj.termspopup.ui.PopupCallbackManager;
import cn.jj.termspopup.ui.VersionCheckTask;
import cn.jj.unioncore.def.TKPluginTypeEnum;

import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.TermsPageServer;

/**
 * 协议弹窗插件: 渠道包(vivo)的init.properties打开plugin_type 1, 游戏经TKOpenSDK调用.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TermsPopupTest.App.class)
public class TermsPopupTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":102,\"plugin_type\":\"1\"}");
        }
    }

    private static final long NOW = 1768046400000L;
    private TermsPageServer server;
    private GameHost game;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        JJTermsPopupSDK.instance = null;
        HttpVersionFetcher.instance = null;
        PopupCallbackManager.getInstance().listener = null;
        ShadowProcess.clearKilledProcesses();
        // Robolectric的时钟从1970-01-01开始, 那样popup_date为0也算"今天"
        SystemClock.setCurrentTimeMillis(NOW);
        server = TermsPageServer.start();
        server.publish("protocol_url.html", 1, "");
        server.publish("privacy_url.html", 1, "");
        game = new GameHost();
        prefs = game.activity.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE);
        // SDK只读一次ini并缓存在impl.config: 读包里的ini, 把两个地址指向本机协议页替身
        Properties ini = IniPropertiesReader.loadConfig(game.activity);
        ini.setProperty("protocol_url", server.url("protocol_url.html"));
        ini.setProperty("privacy_url", server.url("privacy_url.html"));
        JJTermsPopupSDK.getInstance().impl.config = ini;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void initInActivity() {
        game.sdk.initInActivity(game.activity, 1001, game.cb("init"));
        GameHost.settle();
    }

    private String pluginInvoke(String method) {
        game.sdk.pluginInvoke(TKPluginTypeEnum.PLUGIN_PRIVACY_POLICY, method, game.activity, "{}", game.cb(method));
        List<String> got = game.answers(method);
        return got.get(got.size() - 1);
    }

    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** 等后台版本检查写下key */
    private void waitFor(String key, Object value) throws InterruptedException {
        for (int i = 0; i < 200 && !value.equals(prefs.getAll().get(key)); i++) {
            Thread.sleep(50);
        }
        assertEquals(value, prefs.getAll().get(key));
    }

    @Test
    public void firstStartAgreeLetsInitGoOnAndChecksVersions() throws Exception {
        initInActivity();
        Dialog dialog = shownDialog();
        assertNull(game.code("init"));

        dialog.findViewById(R.id.jjterms_tip_agree_btn).performClick();
        GameHost.settle();

        assertEquals(Integer.valueOf(0), game.code("init"));
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("agreed", false));
        assertTrue(prefs.getBoolean("used", false));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // 同意后在后台取一次协议版本: 首次取到时只记下版本, 不算更新
        waitFor("privacy_newver", 1);
        assertEquals(1, prefs.getInt("protocol_ver", -1));
    }

    @Test
    public void firstStartRefuseRunsInitThenExits() {
        initInActivity();
        shownDialog().findViewById(R.id.jjterms_tip_exit).performClick();
        GameHost.settle();

        assertEquals(Integer.valueOf(0), game.code("init"));
        assertFalse(prefs.getBoolean("agreed", false));
        assertTrue(game.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void renewDialogAcceptsTheFetchedProtocolVersion() {
        prefs.edit().putBoolean("agreed", true).putInt("protocol_ver", 1).putInt("protocol_newver", 2)
                .putString("protocol_tip", "第3条改了").putInt("privacy_ver", 1).putInt("privacy_newver", 1).commit();

        initInActivity();
        Dialog dialog = shownDialog();
        assertNull(game.code("init"));
        assertEquals("用户服务协议更新", ((TextView) dialog.findViewById(R.id.jjterms_tip_title)).getText().toString());
        assertEquals("第3条改了", ((TextView) dialog.findViewById(R.id.jjterms_tip_info_tv)).getText().toString());
        dialog.findViewById(R.id.jjterms_tip_agree_btn).performClick();
        GameHost.settle();

        assertEquals(Integer.valueOf(0), game.code("init"));
        assertEquals(2, prefs.getInt("protocol_ver", -1));
        assertEquals("", prefs.getString("protocol_tip", null));
        assertEquals("0|0", pluginInvoke("checkTermsStatus"));
    }

    @Test
    public void versionCheckStoresANewerServerVersionForTheNextStart() throws Exception {
        prefs.edit().putBoolean("agreed", true).putInt("protocol_ver", 1).putInt("protocol_newver", 1)
                .putInt("privacy_ver", 1).putInt("privacy_newver", 1).commit();
        server.publish("privacy_url.html", 2, "新增第三方清单");

        initInActivity();
        assertEquals(Integer.valueOf(0), game.code("init"));
        assertNull(ShadowDialog.getLatestDialog());

        waitFor("privacy_tip", "新增第三方清单");
        assertEquals(2, prefs.getInt("privacy_newver", -1));
        assertEquals(1, prefs.getInt("privacy_ver", -1));
        assertEquals(1, prefs.getInt("protocol_newver", -1));
    }

    @Test
    public void pluginInvokeCheckTermsStatusAndSetUserAgreeTerms() {
        assertEquals("0|1", pluginInvoke("checkTermsStatus"));
        assertEquals("0|0", pluginInvoke("setUserAgreeTerms"));
        assertTrue(prefs.getLong("popup_date", 0) > 0);
        assertEquals("0|0", pluginInvoke("checkTermsStatus"));
        assertEquals("-1|", pluginInvoke("noSuchMethod"));
    }

    @Test
    public void pluginInvokeOpenTermsCheckPageShowsAcknowledgeOnlyDialog() {
        assertEquals("0|0", pluginInvoke("openTermsCheckPage"));

        Dialog dialog = shownDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.jjterms_tip_exit).getVisibility());
        TextView button = dialog.findViewById(R.id.jjterms_tip_agree_btn);
        assertEquals("我已知情", button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("agreed", false));
    }

    @Test
    public void termsLinkOpensBundledPageBeforeAgreementAndUrlAfter() {
        initInActivity();
        TextView info = shownDialog().findViewById(R.id.jjterms_tip_info_tv);
        Spanned text = (Spanned) info.getText();
        int at = text.toString().indexOf("隐私政策");
        ClickableSpan link = text.getSpans(at, at + 1, ClickableSpan.class)[0];

        link.onClick(info);
        Intent page = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        WebPageActivity web = Robolectric.buildActivity(WebPageActivity.class, page).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.jjterms_webpage_title)).getText().toString());
        WebView webView = web.findViewById(R.id.jjterms_webpage_webview);
        assertEquals("file:///android_asset/privacy_url.html", shadowOf(webView).getLastLoadedUrl());

        prefs.edit().putBoolean("used", true).commit();
        link.onClick(info);
        Intent view = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith(server.url("privacy_url.html") + "?t="));
    }

    @Test
    public void badIniNoLongerHoldsInitInActivity() {
        Properties bad = new Properties();
        bad.setProperty("protocol_url", server.url("protocol_url.html"));
        JJTermsPopupSDK.getInstance().impl.config = bad;

        initInActivity();

        assertEquals(Integer.valueOf(0), game.code("init"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(-1, JJTermsPopupSDK.getInstance().tryShowTermsPopup(null, (code, data) -> { }));
    }

    @Test
    public void agreementStatusFollowsVersionsAndPopupDate() {
        JJTermsPopupSDK sdk = JJTermsPopupSDK.getInstance();
        Context context = game.activity;
        assertEquals(1, sdk.impl.getTermsStatus(context));
        prefs.edit().putBoolean("agreed", true).commit();
        assertEquals(0, sdk.impl.getTermsStatus(context));
        prefs.edit().putInt("protocol_newver", 2).commit();
        assertEquals(2, sdk.impl.getTermsStatus(context));
        prefs.edit().putInt("protocol_ver", 2).putInt("privacy_newver", 5).commit();
        assertEquals(3, sdk.impl.getTermsStatus(context));
        prefs.edit().putInt("protocol_newver", 3).commit();
        assertEquals(4, sdk.impl.getTermsStatus(context));
        // 状态不小于2时对外只报2
        assertEquals(2, sdk.checkTermsStatus(context));
        // 当天已弹过, 不再弹
        prefs.edit().putLong("popup_date", NOW - 3600 * 1000).commit();
        assertEquals(0, sdk.impl.getTermsStatus(context));
        prefs.edit().putLong("popup_date", NOW - 2L * 24 * 3600 * 1000).commit();
        assertEquals(4, sdk.impl.getTermsStatus(context));
    }

    @Test
    public void versionCheckKeepsPrefsWhenAPageHasNoVersion() {
        prefs.edit().putInt("protocol_ver", 1).putInt("protocol_newver", 1).commit();
        server.publish("protocol_url.html", 3, "");
        HttpVersionFetcher fetcher = new HttpVersionFetcher(game.activity);

        new VersionCheckTask(fetcher, server.url("missing.html"), server.url("privacy_url.html")).run();
        assertEquals(1, prefs.getInt("protocol_newver", -1));
        assertEquals(1, prefs.getInt("privacy_newver", -1));

        new VersionCheckTask(fetcher, server.url("protocol_url.html"), "").run();
        assertEquals(3, prefs.getInt("protocol_newver", -1));
        assertEquals(1, prefs.getInt("protocol_ver", -1));
    }
}
