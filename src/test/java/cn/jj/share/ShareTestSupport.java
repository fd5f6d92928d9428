package cn.jj.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import cn.jj.douyinext.JJDYExtManager;
import cn.jj.opensdk.TKOpenSDK;
import cn.jj.router.impl.JJRouterManagerImpl;
import cn.jj.share.bytedance.JJShareDouYinManager;
import cn.jj.share.sinawb.JJShareSinaWBManager;
import cn.jj.share.system.JJShareSystemManager;
import cn.jj.share.tencent.JJShareQQManager;
import cn.jj.share.tencent.JJShareWXManager;
import cn.jj.weixinext.JJWXExtManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Shared by the share and WeChat tests: fresh singletons, apps "installed", WeChat's replies. */
public class ShareTestSupport {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Every singleton of the share code starts empty, as in a fresh process. */
    public static void resetSingletons() throws Exception {
        TKOpenSDK.instance = null;
        JJRouterManagerImpl.instance = null;
        JJShareSystemManager.instance = null;
        JJShareSinaWBManager.instance = null;
        JJShareWXManager.instance = null;
        JJShareQQManager.instance = null;
        JJShareDouYinManager.instance = null;
        JJWXExtManager.getInstance().uninit();
        clear(TKShareManager.class, "instance");
        clear(JJDYExtManager.class, "mInstance");
        freshFileProviderRoots();
    }

    /** AndroidX's FileProvider keeps each authority's roots for the process; each test has new folders. */
    public static void freshFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void clear(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** An installed app = a package with a launcher activity. */
    public static void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    public static File image(String name) throws Exception {
        File file = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** WeChat answering: the reply intent WeChat sends to the app's entry activity. */
    public static Intent fromWeChat(Class<?> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x28000000;
        return new Intent(app(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"));
    }
}
