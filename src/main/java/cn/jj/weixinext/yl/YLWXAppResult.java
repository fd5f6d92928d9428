package cn.jj.weixinext.yl;

import android.app.Activity;
import android.util.Log;

import cn.jj.router.JJRouterManager;
import cn.jj.unioncore.def.TKAPIConst;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * 云联(银联商务UnifyPay)微信小程序支付的结果, 以支付消息(125)交给游戏.
 * 小程序返回只说明支付流程结束, 是否到账要查订单: 返回成功时为204(需查询订单), data为小程序的extMsg; 其他为202(取消).
 */
public class YLWXAppResult {
    private static final String TAG = "YLWXAppResult";
    private static final int MSG_TYPE_PAY = 125;

    public static void notifyYLWXPayResult(Activity activity, BaseResp resp) {
        String extMsg = resp instanceof WXLaunchMiniProgram.Resp ? ((WXLaunchMiniProgram.Resp) resp).extMsg : null;
        Log.i(TAG, "notifyYLWXPayResult errCode:" + resp.errCode + ", extMsg:" + extMsg);
        if (BaseResp.ErrCode.ERR_OK == resp.errCode) {
            JJRouterManager.handleMessage(MSG_TYPE_PAY, TKAPIConst.TK_CHENNEL_PAY_NEED_QUERY_ORDER, extMsg == null ? "" : extMsg);
        } else {
            JJRouterManager.handleMessage(MSG_TYPE_PAY, TKAPIConst.TK_CHENNEL_PAY_RESULT_CANCEL, resp.errStr == null ? "" : resp.errStr);
        }
    }
}
