package cn.jj.sdkcomcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Rules under the platform services: cloud-config versions and entries, pay config and pay checks, activity meta-data and reopening the log file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cloudConfigAppliesType3EntriesUnderItsVersion() {
        SDKsConfigMgr cfg = SDKsConfigMgr.getInstance();
        cfg.init(app);
        SharedPreferences prefs = app.getSharedPreferences("cn.jj.jjopsdks.cfg", Context.MODE_PRIVATE);
        prefs.edit().putString("gone", "1").commit();
        String entries = "[{\"type\":3,\"name\":\"cn.jj.jjopsdks.cfg\",\"key\":\"url\",\"value\":\"https://a.example\"},"
                + "{\"type\":3,\"name\":\"cn.jj.jjopsdks.cfg\",\"key\":\"url_test\",\"value\":\"https://t.example\"},"
                + "{\"type\":3,\"name\":\"cn.jj.jjopsdks.cfg\",\"key\":\"n\",\"value\":7},"
                + "{\"type\":3,\"name\":\"cn.jj.jjopsdks.cfg\",\"key\":\"gone\",\"operate\":1},"
                + "{\"type\":2,\"name\":\"cn.jj.jjopsdks.cfg\",\"key\":\"other\",\"value\":\"x\"}]";
        cfg.saveConfigs("{\"correct_config\":" + entries + "}"); // no version: nothing applied
        assertEquals("1000", cfg.getConfigVersion());
        assertFalse(prefs.contains("url"));

        cfg.saveConfigs("{\"version\":\"1002\",\"correct_config\":" + entries + "}");
        assertEquals("1002", cfg.getConfigVersion());
        assertEquals("https://a.example", cfg.getConfigValue("url", ""));
        assertEquals(7, prefs.getInt("n", 0));
        assertFalse(prefs.contains("gone"));
        assertFalse(prefs.contains("other"));
        JJCoreManager.getInstance(app).openTestMode(1); // a test server reads the key's _test value
        assertEquals("https://t.example", cfg.getConfigValue("url", ""));
        JJCoreManager.getInstance(app).openTestMode(0);
    }

    @Test
    public void payConfigListsAndPayParameterChecks() throws Exception {
        String payConf;
        try (Scanner s = new Scanner(getClass().getClassLoader().getResourceAsStream("standin/jj_goods.json"), "UTF-8")) {
            payConf = new JSONObject(s.useDelimiter("\\A").next()).getJSONArray("0").toString();
        }
        assertEquals("渠道支付", ParamHelper.getPayMethodName(payConf, "100"));
        assertEquals("100", ParamHelper.getAppPayMethods(payConf).get(0).get("PayMethodID"));
        List<Map<String, String>> goods = ParamHelper.getAppGoodsList(payConf, "100");
        assertEquals("1002", goods.get(1).get("GoodsID"));
        assertEquals(0, ParamHelper.getAppGoodsList(payConf, "9").size());
        assertEquals(600, JSONUtils.getInt(ParamHelper.getChannelPayGoodsList(payConf).get(0), "MoneyAmount", 0));

        Ref<String> checked = new Ref<String>();
        String order = "{\"PayMethodID\":\"100\",\"QuotationType\":\"1\",\"GoodsID\":\"1001\",\"GoodsAmount\":\"1\",\"MoneyType\":\"1\","
                + "\"MoneyAmount\":\"600\",\"AppSchemeID\":\"21\",\"AppOrder\":\"o1\",\"AppReqTime\":\"17\",\"Extra\":\"x\"}";
        assertFalse(ParamHelper.checkOrderParam(order, checked)); // AppOrderSign missing
        assertTrue(ParamHelper.checkOrderParam(order.replace("\"1001\"", "\"2\""), checked)); // added goods: optional
        assertEquals(600, new JSONObject(checked.get()).get("MoneyAmount"));
        assertFalse(checked.get().contains("Extra"));
        String pay = "{\"GoodsID\":\"1001\",\"GoodsAmount\":\"1\"}";
        assertTrue(ParamHelper.checkDoPayParam(pay, checked, 2));
        assertFalse(ParamHelper.checkDoPayParam(pay, checked, 102));
    }

    @Test
    public void metaDataDefaultAndLogFileReopenAfterUninit() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).get();
        ActivityInfo info = new ActivityInfo();
        info.packageName = app.getPackageName();
        info.name = Activity.class.getName();
        info.metaData = new Bundle();
        info.metaData.putString("k", "v");
        Shadows.shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        assertEquals("v", PackageUtils.getActivityMetaDataString(act, "k", "d"));
        assertEquals("d", PackageUtils.getActivityMetaDataString(act, "absent", "d"));

        String path = new File(app.getFilesDir(), "logs/sdk.log").getPath();
        try {
            assertTrue(LogUtils.initLog(path, LogUtils.Info));
            LogUtils.uninit();
            assertTrue(LogUtils.initLog(path, LogUtils.Info));
            LogUtils.logI("PlatformRulesTest", "after reopen");
        } finally {
            LogUtils.uninit();
        }
        assertTrue(new String(Files.readAllBytes(new File(LogUtils.logPath).toPath()), "UTF-8").contains("after reopen"));
    }
}
