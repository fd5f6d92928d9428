package cn.jj.channel;

import android.content.Context;
import android.content.res.AssetManager;

import cn.jj.opensdk.OpenSDKApplication;
import cn.jj.opensdk.TKOpenSDK;
import cn.jj.router.impl.JJRouterManagerImpl;
import cn.jj.unioncore.utils.ConfigUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandIn;

/**
 * The Application of one channel build, for tests: each test process starts afresh (the SDK's
 * singletons are dropped, the pay stand-ins answer unpaid) and the build's assets/init.properties
 * holds the given initparam_ JSON.
 * A test class uses it as {@code @Config(application = X.App.class)} with
 * {@code public static class App extends ChannelTestApp { public App() { super("{\"channel\":102}"); } }}.
 */
public abstract class ChannelTestApp extends OpenSDKApplication {
    private final String initJson;

    protected ChannelTestApp(String initJson) {
        this.initJson = initJson;
    }

    @Override
    protected void attachBaseContext(Context base) {
        try {
            TKOpenSDK.instance = null;
            JJRouterManagerImpl.instance = null;
            ConfigUtils.initJsonStr = "";
            StandIn.setPaidForTest(false);
            clear("cn.jj.channel.ChannelMgrImpl", "instance");
            clear("cn.jj.sdkcomcore.JJCoreManager", "instance");
            clear("cn.jj.configure.ConfigMgrImpl", "instance");
            clear("cn.jj.channel.config.TKConfig", "tkConfig");
            clear("cn.jj.sdkcomcore.utils.SDKsConfigMgr", "mInstance");
            clear("cn.jj.sdkcomcore.utils.MinorOnlineRegulateUtils", "instance");
            clear("cn.jj.sdkcomcore.utils.UserDataImportUtils", "instance");
            clear("cn.jj.sdkcomcore.utils.MSAUtil", "instance");
            clear("cn.jj.sdkcomcore.utils.NetStateChangeReceiver", "mInstance");
            clear("cn.jj.sdkcomcore.utils.NetStateChangeReceiver", "isReceiverRegistered");
            addAsset(base, "init.properties", "initparam_=" + initJson);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    /** Adds assets/path with the given text to the build's assets. */
    protected static void addAsset(Context base, String path, String text) throws Exception {
        File apk = new File(base.getCacheDir(), path.replace('/', '_') + ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + path));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(base.getAssets(), apk.getAbsolutePath());
    }

    private static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
    }
}
