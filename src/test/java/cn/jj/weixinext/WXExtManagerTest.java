package cn.jj.weixinext;

import static cn.jj.share.ShareTestSupport.app;
import static cn.jj.share.ShareTestSupport.fromWeChat;
import static cn.jj.share.ShareTestSupport.install;
import static cn.jj.share.ShareTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.jj.aggregationsdk.wxapi.WXEntryActivity;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.share.ShareTestSupport;
import cn.jj.share.TKShareManager;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * WeChat sign-in, QR-code sign-in, mini-program launch and the UnionPay mini-program pay result.
 * JJWXExtManager is set up the way the program does it: TKShareManager reads wx_appid from
 * init.properties. WeChat's replies reach WXEntryActivity as WeChat sends them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXExtManagerTest {
    private final List<String> results = new ArrayList<String>();
    private final IWXExtCallback callback = new IWXExtCallback() {
        @Override
        public void onWeiXinResult(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        ShareTestSupport.resetSingletons();
        install("com.tencent.mm");
        TKShareManager.getInstance(app());
    }

    private void assertResults(String... expected) {
        assertEquals(Arrays.asList(expected), results);
        results.clear();
    }

    private static void reply(BaseResp resp) {
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).create();
    }

    private static SendAuth.Resp auth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void weChatSignInGivesTheAuthCode() {
        assertEquals(0, JJWXExtManager.getInstance().loginWithWX(callback));
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
        reply(auth(BaseResp.ErrCode.ERR_OK, "authcode1"));
        reply(auth(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        reply(auth(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        reply(auth(BaseResp.ErrCode.ERR_OK, ""));
        assertResults("0:authcode1", "2:wx onResp errCode:-2", "1:wx onResp errCode:-4", "1:wx saResp code is empty");

        JJWXExtManager.getInstance().uninit();
        assertEquals(1, JJWXExtManager.getInstance().loginWithWX(callback));
    }

    @Test
    public void qrCodeSignInShowsTheCodeAndGivesTheAuthCode() throws Exception {
        // The QR code and the scan result come from WeChat's servers through the SDK: its request is
        // held back here, and the test hands the activity what the SDK would.
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
            }
        });
        JJWXExtManager.getInstance().loginWithWXQRCode("sign1", "1700000000", "nonce1", callback);
        Intent started = nextStarted();
        assertEquals("wx1234567890abcdef", started.getStringExtra("appid"));
        assertEquals("sign1", started.getStringExtra("signature"));

        WXEntryBaseActivity page = Robolectric.buildActivity(WXEntryBaseActivity.class, started).create().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        page.onAuthGotQrcode(null, png.toByteArray());
        ImageView qr = page.findViewById(page.getResources().getIdentifier("wxqr_codeiv", "id", page.getPackageName()));
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        page.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, "qrcode1");
        assertResults("0:qrcode1");

        page = Robolectric.buildActivity(WXEntryBaseActivity.class, started).create().get();
        page.findViewById(page.getResources().getIdentifier("wxqr_backbtn", "id", page.getPackageName())).performClick();
        page = Robolectric.buildActivity(WXEntryBaseActivity.class, started).create().get();
        page.onAuthFinish(OAuthErrCode.WechatAuth_Err_Timeout, "timeout");
        assertResults("2:", "1:timeout");
    }

    @Test
    public void miniProgramLaunchGivesWeChatsAnswer() {
        assertEquals(5, JJWXExtManager.getInstance().launchMiniProgram("", "pages/index", 0, callback));
        assertEquals(0, JJWXExtManager.getInstance().launchMiniProgram("gh_0123456789ab", "pages/index", 1, callback));
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errStr = "ok";
        resp.extMsg = "{\"from\":\"mini\"}";
        reply(resp);
        assertResults("0:ok");
    }

    @Test
    public void unionPayMiniProgramResultGoesToThePayMessage() {
        final List<String> pay = new ArrayList<String>();
        JJRouterManager.addCallback(125, new IGeneralCallback() {
            @Override
            public void onMsgResp(int code, String data) {
                pay.add(code + ":" + data);
            }
        }, false);
        JJWXExtManager.getInstance().markYLWXAppPayRequest();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"resultCode\":\"1000\"}";
        reply(resp);
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        resp.errStr = "failed";
        reply(resp);
        assertEquals(Arrays.asList("204:{\"resultCode\":\"1000\"}", "202:failed"), pay);
    }
}
