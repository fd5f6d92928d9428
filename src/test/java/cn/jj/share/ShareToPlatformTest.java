package cn.jj.share;

import static cn.jj.share.ShareTestSupport.app;
import static cn.jj.share.ShareTestSupport.fromWeChat;
import static cn.jj.share.ShareTestSupport.image;
import static cn.jj.share.ShareTestSupport.install;
import static cn.jj.share.ShareTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import cn.jj.aggregationsdk.douyinapi.DouYinEntryActivity;
import cn.jj.aggregationsdk.wxapi.WXEntryActivity;
import cn.jj.douyinext.DouYinEntryBaseActivity;
import cn.jj.opensdk.TKOpenSDK;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareMultiImageObject;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.share.shareobject.TKShareWebpageObject;
import cn.jj.share.sinawb.SinaWeiboShareActivity;
import cn.jj.share.tencent.QQShareActivity;
import cn.jj.unioncore.callback.ITKChannelCallback;

import com.bytedance.sdk.open.douyin.ShareToContact;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * TKOpenSDK.shareToPlatform to each platform: the synchronous failure codes as they are, the
 * platform's later answer as 0 or code+1000. Platforms other than 0 are set from init.properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareToPlatformTest {
    private final List<Integer> codes = new ArrayList<Integer>();
    private final ITKChannelCallback callback = new ITKChannelCallback() {
        @Override
        public void onMsgResp(int code, String msg) {
            codes.add(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        ShareTestSupport.resetSingletons();
    }

    private void share(int platform, TKShareMessageObject msg) {
        TKOpenSDK.getInstance(app()).shareToPlatform(platform, msg, callback);
    }

    private static TKShareTextObject text(String text) {
        TKShareTextObject msg = new TKShareTextObject();
        msg.text = text;
        return msg;
    }

    private static TKShareImageObject img(String path) {
        TKShareImageObject msg = new TKShareImageObject();
        msg.image = path;
        return msg;
    }

    private static TKShareWebpageObject web(Object thumb) {
        TKShareWebpageObject msg = new TKShareWebpageObject();
        msg.title = "T";
        msg.descr = "D";
        msg.webpageUrl = "http://example.com/page";
        msg.thumb = thumb;
        return msg;
    }

    private static TKShareMultiImageObject multi(String... paths) {
        TKShareMultiImageObject msg = new TKShareMultiImageObject();
        msg.imageArray = new ArrayList<String>(Arrays.asList(paths));
        return msg;
    }

    private void assertCodes(Integer... expected) {
        assertEquals(Arrays.asList(expected), codes);
        codes.clear();
    }

    @Test
    public void systemSheetGetsEachKindAndAnswersResultUnknown() throws Exception {
        String png = image("a.png").getPath();
        share(0, text("hello"));
        Intent chosen = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", chosen.getType());
        assertEquals("hello", chosen.getStringExtra(Intent.EXTRA_TEXT));

        share(0, web(null));
        chosen = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T\nD\nhttp://example.com/page", chosen.getStringExtra(Intent.EXTRA_TEXT));

        share(0, img(png));
        chosen = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://cn.jj.aggregationsdk.fileprovider/files/a.png",
                chosen.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        share(0, multi(png, "/missing.png"));
        chosen = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, chosen.getAction());
        assertEquals(1, chosen.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertCodes(1008, 1008, 1008, 1008);

        share(0, text(""));
        share(0, img("/missing.png"));
        // A file the FileProvider doesn't cover has no content uri: rejected, not a crash.
        share(0, img(java.io.File.createTempFile("outside", ".png").getPath()));
        assertCodes(5, 5, 5);
    }

    @Test
    public void weiboSharesThroughItsActivity() throws Exception {
        share(1, text("hello"));
        assertCodes(8);

        install("com.sina.weibo");
        String png = image("a.png").getPath();
        for (TKShareMessageObject msg : new TKShareMessageObject[] {text("hello"), web(null), img(png), multi(png), multi("/missing.png")}) {
            share(1, msg);
            Robolectric.buildActivity(SinaWeiboShareActivity.class, nextStarted()).create();
            ShadowLooper.idleMainLooper();
        }
        // The last one has no image left to send: a Weibo error (4).
        assertCodes(0, 0, 0, 0, 1004);
        share(1, text(""));
        assertCodes(5);
    }

    @Test
    public void weChatSessionAndTimelineAnswerThroughWXEntryActivity() throws Exception {
        share(2, text("hello"));
        assertCodes(8);

        install("com.tencent.mm");
        share(2, text("hello"));
        Intent toWeChat = nextStarted();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals(SendMessageToWX.Req.WXSceneSession, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp(BaseResp.ErrCode.ERR_OK))).create();
        assertCodes(0);

        share(3, img(image("a.png").getPath()));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, nextStarted().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(WXEntryActivity.class, resp(BaseResp.ErrCode.ERR_USER_CANCEL))).create().get();
        for (int err : new int[] {BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_UNSUPPORT, BaseResp.ErrCode.ERR_SENT_FAILED, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            entry.onResp(resp(err));
        }
        assertCodes(1002, 1001, 1003, 1004, 1001);

        share(2, multi(image("a.png").getPath()));
        share(3, web(null));
        assertCodes(5, 5);
    }

    private static SendMessageToWX.Resp resp(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void qqAndQZoneShareThroughQQShareActivity() throws Exception {
        share(4, web("http://example.com/t.png"));
        assertCodes(8);

        install("com.tencent.mobileqq");
        share(4, web("http://example.com/t.png"));
        Intent started = nextStarted();
        assertEquals(1, started.getIntExtra("shareType", 0));
        Robolectric.buildActivity(QQShareActivity.class, started).create();
        ShadowLooper.idleMainLooper();
        assertCodes(0);

        share(5, multi(image("a.png").getPath()));
        started = nextStarted();
        assertEquals(2, started.getIntExtra("shareType", 0));
        Robolectric.buildActivity(QQShareActivity.class, started).create();
        ShadowLooper.idleMainLooper();
        assertCodes(0);

        // Text goes to QZone only: to a QQ friend it is a parameter error (6).
        share(4, text("hello"));
        Robolectric.buildActivity(QQShareActivity.class, nextStarted()).create();
        assertCodes(1006);
    }

    @Test
    public void douyinSharesToContactsThroughItsEntryActivities() throws Exception {
        share(7, web(null));
        assertCodes(8);

        install("com.ss.android.ugc.aweme");
        share(7, web(null));
        Intent started = nextStarted();
        assertEquals(0, started.getIntExtra("type", -1));
        Robolectric.buildActivity(DouYinEntryBaseActivity.class, started).create();
        ShadowLooper.idleMainLooper();
        DouYinEntryActivity entry = Robolectric.buildActivity(DouYinEntryActivity.class, nextStarted()).create().get();
        assertCodes(0);

        for (int err : new int[] {20004, 20001, 20008, 20005, 20099}) {
            ShareToContact.Response resp = new ShareToContact.Response();
            resp.errorCode = err;
            entry.onResp(resp);
        }
        // Unknown Douyin codes pass through.
        assertCodes(1002, 1001, 1005, 1007, 21099);

        share(7, text("hello"));
        share(7, img("/missing.png"));
        assertCodes(5, 5);
    }

    @Test
    public void unsetOrUnknownPlatformsAnswerAtOnce() {
        ShareMgrImpl impl = new ShareMgrImpl(app());
        ITKShareCallback none = new ITKShareCallback() {
            @Override
            public void onShareResult(int code) {
            }
        };
        assertEquals(2, impl.shareToPlatform(1, text("hello"), none));
        assertEquals(5, impl.shareToPlatform(0, null, none));
        assertEquals(false, impl.setPlatform(1, ""));
        assertEquals(false, impl.setPlatform(8, "key"));

        share(6, web(null));
        share(8, web(null));
        assertCodes(1, 1);
    }

    @Test
    public void routerModuleSharesAndRemapsCodes() throws Exception {
        final List<String> answers = new ArrayList<String>();
        IGeneralCallback cb = new IGeneralCallback() {
            @Override
            public void onMsgResp(int code, String data) {
                answers.add(code + ":" + data);
            }
        };
        TKShareManager.getInstance(app()); // as TKOpenManager.initInApplication does: the module registers
        String[] requests = {
                "{'SharePlatType':0,'ShareMsgType':1,'MsgTitle':'T','MsgLinkUrl':'http://example.com'}",
                "{'SharePlatType':2,'ShareMsgType':2,'MsgImageUrl':'/missing.png'}",
                "{'SharePlatType':0,'ShareMsgType':2,'MsgImageUrl':'/missing.png'}",
                "{'SharePlatType':6,'ShareMsgType':1,'MsgTitle':'T','MsgLinkUrl':'http://example.com'}",
                "{'SharePlatType':9,'ShareMsgType':1}",
                "{'SharePlatType':0,'ShareMsgType':3}"};
        for (String request : requests) {
            JJRouterManager.addModulesNotifyCallback("key1", cb);
            assertEquals(true, JJRouterManager.sendModulesNotify(3, 0, request.replace("{", "{'CallbackKey':'key1',").replace('\'', '"')));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(Arrays.asList("8:share WebPageMsg result code:8", "102:share sync return:8", "6:share sync return:5",
                "101:share sync return:1", "6:dealShareRequest SharePlatType not support",
                "6:dealShareRequest ShareMsgType not support"), answers);
        assertEquals(false, JJRouterManager.sendModulesNotify(3, 0, "{\"SharePlatType\":0}"));

        // a second request before the first is handled: each answer goes to its own key
        List<String> second = new ArrayList<String>();
        answers.clear();
        JJRouterManager.addModulesNotifyCallback("key1", cb);
        JJRouterManager.addModulesNotifyCallback("key2", (code, data) -> second.add(code + ":" + data));
        JJRouterManager.sendModulesNotify(3, 0, "{\"CallbackKey\":\"key1\",\"SharePlatType\":9,\"ShareMsgType\":1}");
        JJRouterManager.sendModulesNotify(3, 0, "{\"CallbackKey\":\"key2\",\"SharePlatType\":0,\"ShareMsgType\":3}");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("6:dealShareRequest SharePlatType not support"), answers);
        assertEquals(Arrays.asList("6:dealShareRequest ShareMsgType not support"), second);
    }
}
