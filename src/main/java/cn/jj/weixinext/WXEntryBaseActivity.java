/*
 * Receives WeChat SDK callbacks and, when started with the QR extra, runs a QR-code login on its
 * own screen. onCreate picks one of three paths: a pay-marked result is parsed with
 * UnifyPayPlugin's app ID; the QR extra starts DiffDevOAuth auth from the intent extras; anything
 * else is parsed by the manager's IWXAPI, which calls onResp. onResp and onAuthFinish turn results
 * into the codes 10, 11 or 12, pass them to JJWXExtManager and finish the activity. The QR
 * listener, added only when isQRPage is set, is removed again in finish and onDestroy.
 */
package cn.jj.weixinext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.jj.weixinext.yl.YLWXAppResult;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * WXEntry 基础实现类
 */
public class WXEntryBaseActivity extends Activity implements OAuthListener, IWXAPIEventHandler{
	
	private static final String TAG = "WXEntryBaseActivity";
	/**
	 * dealAuthWXResult maps these codes to callback results: 12 to 2, 11 to 1, and 10 with a
	 * non-empty code to 0.
	 */
	public static final int WX_QRAuth_UserCancle = 12;
	public static final int WX_AUTH_RESULTCODE_SUCCESS = 10;
	public static final int WX_AUTH_RESULTCODE_FAILED = 11;
	/**
	 * The bitmap and the view can become ready in either order, so showQRCode runs after each one
	 * and draws only when both are set.
	 */
	private Bitmap qrcodeBitmap = null;
	private ImageView qrCodeIV = null;
	private boolean isQRPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "oncreate");

		// 若是微信支付流程,走对应的
		if(JJWXExtManager.getInstance().isFromYLWXAppPay()){
			Log.i(TAG, "ylwx app pay result start -- oncreate");
			ylwxAppPay();
		} else if (this.getIntent().hasExtra("jjwxext_qrcodeauth")) {
			wxQRCodeauth();
		} else {
			// 其他流程
			wxauthLogin();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i(TAG, "onNewIntent");
		// setIntent makes getIntent return the new intent, which handleIntent and ylwxAppPay then
		// read.
		setIntent(intent);
		
		// 若是微信支付流程,走对应的
		if(JJWXExtManager.getInstance().isFromYLWXAppPay()){
			Log.i(TAG, "ylwx app pay result start -- onNewIntent");
			ylwxAppPay();
			return;
		} 
		
		// Without a manager API there is nothing to parse the intent with, so the activity closes.
		if(JJWXExtManager.getInstance().getWXApi() == null){
			Log.i(TAG, "onNewIntent JJWXExtManager.getInstance().getWXApi() is null");
			finish();
			return;
		}
		
		// 其他流程
		boolean handleRet = JJWXExtManager.getInstance().getWXApi().handleIntent(getIntent(), this);
		if(!handleRet){
			Log.i(TAG, "onNewIntent -- handleIntent false");
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back reports a user cancel (2 to the login callback) and stops any QR auth, also on
		// pages that are not the QR page.
		userCancle();
	}

	@Override
	public void finish() {
		// Removing the listener in both finish and onDestroy covers either way the activity
		// closes.
		if (isQRPage) {
			DiffDevOAuthFactory.getDiffDevOAuth().removeListener(WXEntryBaseActivity.this);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (isQRPage) {
			DiffDevOAuthFactory.getDiffDevOAuth().removeListener(WXEntryBaseActivity.this);
		}
		super.onDestroy();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "onResp--resp.type:" + resp.getType()
				+ ", errCode:" + resp.errCode + ", errStr:" + resp.errStr);

		// Responses of any other type are only logged and do not finish the activity.
		if(ConstantsAPI.COMMAND_SENDAUTH == resp.getType()){
			// 微信授权登录
			final SendAuth.Resp saResp = (SendAuth.Resp) resp;
			if(saResp.errCode == BaseResp.ErrCode.ERR_OK){
                Log.i(TAG, "wx auth success code");
				// For example, ERR_OK with an empty code becomes 11, so the login callback gets 1
				// and "wx saResp code is empty".
				if(saResp.code == null || 0 == saResp.code.length()){
					dealAuthResult(WX_AUTH_RESULTCODE_FAILED, "", "wx saResp code is empty");
				}else{
					dealAuthResult(WX_AUTH_RESULTCODE_SUCCESS,saResp.code, "");
				}
            } else if (BaseResp.ErrCode.ERR_USER_CANCEL == saResp.errCode) {
			    // A user cancel becomes 12, which reaches the login callback as 2.
			    dealAuthResult(WX_QRAuth_UserCancle, "", "wx onResp errCode:" + saResp.errCode + "");
            } else {
            	dealAuthResult(WX_AUTH_RESULTCODE_FAILED, "", "wx onResp errCode:" + saResp.errCode + "");
            }
		}
		else if(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()){
			// 微信分享
			Log.i(TAG, "wx share result errCode:" + resp.errCode
					+ ", errStr:" + resp.errStr);
		    JJWXExtManager.getInstance().dealShareResult(resp.errCode, resp.errStr);
		    finish(); // 分享直接退出
		}
		else if(ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM == resp.getType()) {
			WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
			Log.i(TAG, "wx launchMiniProgramResp errCode:" + launchMiniProgramResp.errCode
					+ ", errStr:" + launchMiniProgramResp.errStr + ", openid:" + launchMiniProgramResp.openId + ", extMsg:" + launchMiniProgramResp.extMsg);
			// Pay-marked results go to YLWXAppResult instead of the launch callback; the flag is
			// not reset here.
			if(JJWXExtManager.getInstance().isFromYLWXAppPay()) {
				YLWXAppResult.notifyYLWXPayResult(this, resp);
			} else {
				JJWXExtManager.getInstance().dealLaunchMiniProgramResult(launchMiniProgramResp.errCode, launchMiniProgramResp.errStr); // 拉起小程序
			}
			finish();
		}
	}
	
	@Override
	public void onReq(BaseReq req) {
		// 暂时没有需要处理的req
	}
	
	//--------------------------内部函数-----------------------------//
	/**
	 * 处理授权结果
	 * @param retCode 返回码 
	 * @param code 成功后的认证码
	 * @param extMsg 失败后的信息
	 */
	private void dealAuthResult(int retCode,String code,String extMsg){
		Log.i(TAG, "wx auth success retCode:" + retCode + ",extInfo:" + extMsg);
		JJWXExtManager.getInstance().dealAuthWXResult(retCode, code, extMsg);
		finish();
	}

	@Override
	public void onAuthGotQrcode(String path, byte[] imgBuf) {
		Log.i(TAG, "onAuthGotQrcode s:"
				+ (path == null ? " null" : path)
				+ ", bytes.size:" + (imgBuf != null ? imgBuf.length : " null"));

		// The image bytes come first; the file path is tried only when imgBuf is null, and a
		// failed decode leaves nothing shown.
		if (imgBuf != null) {
			qrcodeBitmap = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
			if (qrcodeBitmap == null) {
				Log.e(TAG, "onAuthGotQrcode qrcode bytes could not decode to bitmap");
				return;
			}
			showQRCode();
			return;
		}
		if (path == null || 0 == path.length()) {
			Log.e(TAG, "onAuthGotQrcode s is null, bytes is null");
			return;
		}

		File f = new File(path);
		if (!f.exists()) {
			Log.e(TAG, "onAuthGotQrcode qrcode s could not decode to bitmap");
			return;
		}
		qrcodeBitmap = BitmapFactory.decodeFile(path);
		if (qrcodeBitmap == null) {
			Log.e(TAG, "onAuthGotQrcode qrcode s could not decode to bitmap");
			return;
		}
		showQRCode();
	}

	@Override
	public void onQrcodeScanned() {
		Log.i(TAG, "onQrcodeScanned");
	}

	@Override
	public void onAuthFinish(OAuthErrCode oAuthErrCode, String s) {
		Log.i(TAG, "onAuthFinish oAuthErrCode:" + oAuthErrCode.getCode() + ", s:" + (s == null ? "" : s));

		// On code 0, s carries the authorization code; otherwise s, or "" when null, becomes the
		// failure message.
		if (oAuthErrCode.getCode() == 0) {
			dealAuthResult(WX_AUTH_RESULTCODE_SUCCESS, s, "");
		} else {
			dealAuthResult(WX_AUTH_RESULTCODE_FAILED, "", s == null ? "" : s);
		}
	}

	/**
	 * 云联appid支付/分享类型
	 */
	private void ylwxAppPay(){
		// This is a separate handler built with UnifyPayPlugin's app ID rather than the manager's,
		// and it still delivers responses to this activity's onResp.
		IWXAPI api = WXAPIFactory.createWXAPI(
				this,
				UnifyPayPlugin.getInstance(this).getAppId(), false);
		boolean handleReturn = api.handleIntent(getIntent(), this);
		if(!handleReturn){
			Log.i(TAG, "ylwx app pay, handleIntent return false");
			finish();
		}
	}

	/**
	 * 微信登录
	 */
	private void wxauthLogin() {
		if (JJWXExtManager.getInstance().getWXApi() == null) {
			Log.i(TAG, "oncreate JJWXExtManager.getInstance().getWXApi() is null");
			finish();
			return;
		}

		// handleIntent dispatches to onResp or onReq; false means the intent was not handled, so
		// the activity closes.
		boolean handleWXRet = JJWXExtManager.getInstance().getWXApi().handleIntent(this.getIntent(), this);
		if(!handleWXRet){
			Log.i(TAG, "oncreate handleIntent return false");
			finish();
			return;
		}
	}

	private void wxQRCodeauth() {
        Intent qrIt = this.getIntent();
        String appID = qrIt.getStringExtra("appid");
        String scope = qrIt.getStringExtra("scope");
        String nonce = qrIt.getStringExtra("nonce");
        String time = qrIt.getStringExtra("time");
        String signature = qrIt.getStringExtra("signature");
		// This is set before auth starts so that finish and onDestroy remove the listener.
		this.isQRPage = true;
		DiffDevOAuthFactory.getDiffDevOAuth().auth(
				appID, scope, nonce,
				time, signature, WXEntryBaseActivity.this);
		Log.i(TAG, "oncreate wxQRCode auth return true");

		// Android needs requestWindowFeature before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout and views are looked up by name at runtime; a missing name gives 0 from
		// getResource.
		setContentView(getResource("layout", "jjgamesdk_activity_wxqr"));
		qrCodeIV = (ImageView) findViewById(getResource("id", "wxqr_codeiv"));
		// This draws at once if onAuthGotQrcode has already decoded the bitmap; otherwise that
		// callback draws it later.
		showQRCode();
		findViewById(getResource("id", "wxqr_backbtn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userCancle();
			}
		});
	}

	private void userCancle() {
		// The cancel is reported first, which finishes the activity, and then the QR auth is
		// stopped.
		dealAuthResult(WX_QRAuth_UserCancle, "", "");
		DiffDevOAuthFactory.getDiffDevOAuth().stopAuth();
	}

	private int getResource(String type, String tag) {
		int id = 0;
		try {
			// getIdentifier returns 0 for an unknown name, and a thrown exception also leaves 0.
			id = getResources().getIdentifier(tag, type, getPackageName());
		} catch (Exception e) {
		}
		return id;
	}

	private void showQRCode() {
		// The bitmap is set on the UI thread because onAuthGotQrcode may call this from another
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (qrcodeBitmap == null || qrCodeIV == null) {
					Log.i(TAG, "showQRCode end, qrcodeBitmap is "
							+ (qrcodeBitmap == null ? "null" : "ok")
							+ ", qrCodeIV is "
							+ (qrCodeIV == null ? "null" : "ok"));
					return;
				}
				qrCodeIV.setImageBitmap(qrcodeBitmap);
				Log.i(TAG, "showQRCode success end");
			}
		});
	}
}
