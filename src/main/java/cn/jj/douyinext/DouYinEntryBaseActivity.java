/*
 * Bridge activity with two roles, chosen by the int extra type. With type 0, started by
 * JJDYExtManager.shareToDY, it reads the stored share request, hands it to the Douyin open API and
 * finishes at once, reporting launch failures itself. Any other type means an incoming result: the
 * intent goes to handleIntent, which calls onResp or onErrorIntent. onResp maps the SDK error code
 * to the manager's result codes and then finishes.
 */
package cn.jj.douyinext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinEntryBaseActivity extends Activity implements IApiEventHandler {
    static final String TAG = "DouYinEntryBaseActivity";

    /**
     * Defaults to -1 when the extra is missing, which selects the result-handling path.
     */
    private int type = -1;
    private DouYinOpenApi dyApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dyApi = DouYinOpenApiFactory.create(this);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", type);
        LogUtils.i(TAG, "onCreate type:" + type);
        // On the share path, finish runs in every branch, so this instance never waits for a
        // response.
        if (0 == type) {
            ShareToContact.Request request = JJDYExtManager.getInstance().getShareRequestData();

            if (null == request) {
                LogUtils.e(TAG, "onCreate Request data is null");
            } else {
                // Result codes sent here are 5 when shareToContacts returns false and 6 when
                // sharing to contacts is not supported. A null request only logs and notifies
                // nothing.
                if (dyApi.isAppSupportShareToContacts()) {
                    boolean ret = dyApi.shareToContacts(request);
                    LogUtils.i(TAG, "onCreate shareToContacts " + ret);
                    if (!ret) {
                        JJDYExtManager.getInstance().notifyShareResult(5, "");
                    }
                } else {
                    LogUtils.e(TAG, "isAppSupportShareToContacts is false");
                    JJDYExtManager.getInstance().notifyShareResult(6, "");
                }
            }

            finish();
        } else {
            dyApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i(TAG, "onNewIntent type:" + type);
        if (null != dyApi) {
            // Later intents go through the same handleIntent dispatch as the one in onCreate.
            dyApi.handleIntent(intent, this);
        }
    }

    protected void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause type:" + type);
    }

    protected void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume type:" + type);
    }

    protected void onDestroy() {
        LogUtils.i(TAG, "onDestroy type:" + type);
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Null responses or responses of other types return without calling finish, so the
        // activity stays open.
        if (null == resp ||
                !(resp instanceof ShareToContact.Response)) {
            return;
        }

        ShareToContact.Response containerResp = (ShareToContact.Response) resp;
        String msg = "";
        if (null != containerResp.errorMsg) {
            msg = containerResp.errorMsg;
        }
        LogUtils.i(TAG, "onResp share result, code:" + containerResp.errorCode + ", msg:" + msg);

        // Mapping to manager codes: 20000 to 0, 20013 or 20004 to 1, 20001 to 2, 20008 to 3, and
        // 20003 or 20005 to 7. Any other code is passed through with the SDK message, with null
        // replaced by an empty string.
        if (20000 == containerResp.errorCode) {// 分享成功
            LogUtils.i(TAG, "onResp share success");
            JJDYExtManager.getInstance().notifyShareResult(0, "");
        } else if (20013 == containerResp.errorCode
                || 20004 == containerResp.errorCode) { //用户取消
            LogUtils.i(TAG, "onResp share cancel");
            JJDYExtManager.getInstance().notifyShareResult(1, "");
        } else if (20001 == containerResp.errorCode) {
            LogUtils.i(TAG, "onResp share unknown error");
            JJDYExtManager.getInstance().notifyShareResult(2, "");
        } else if (20008 == containerResp.errorCode) {
            LogUtils.i(TAG, "onResp share image error");
            JJDYExtManager.getInstance().notifyShareResult(3, "");
        } else if (20003 == containerResp.errorCode
                || 20005 == containerResp.errorCode) { //无权限
            LogUtils.i(TAG, "onResp share no permission");
            JJDYExtManager.getInstance().notifyShareResult(7, "");
        } else { //默认错误码
            LogUtils.i(TAG, "onResp share failed, code:" + containerResp.errorCode + ", msg:" + msg);
            JJDYExtManager.getInstance().notifyShareResult(containerResp.errorCode, msg);
        }

        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        LogUtils.e(TAG, "onErrorIntent");
        finish();
    }
}
