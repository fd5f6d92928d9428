package cn.jj.share;

import android.content.Context;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.unioncore.utils.ConfigUtils;

/**
 * 分享的入口: 一个实例持有一个ShareMgrImpl(各平台的管理类保存在它里面).
 * 创建时按init.properties的initparam_设置各平台: wb_appkey(微博, 1), wx_appid(微信, 2/3),
 * qq_appid(QQ, 4/5), dy_clientkey(抖音, 6/7); 没配的平台分享返回2.
 */
public class TKShareManager {
    private static TKShareManager instance = null;
    private final ShareMgrImpl impl;

    private TKShareManager(Context context) {
        impl = new ShareMgrImpl(context.getApplicationContext());
        String initParam = ConfigUtils.getValueFromFile(context, "init.properties", "initparam_");
        setPlatformFromConfig(1, initParam, "wb_appkey");
        setPlatformFromConfig(2, initParam, "wx_appid");
        setPlatformFromConfig(4, initParam, "qq_appid");
        setPlatformFromConfig(7, initParam, "dy_clientkey");
    }

    private void setPlatformFromConfig(int platform, String initParam, String key) {
        String config = JSONUtils.getString(initParam, key, "");
        if (!StringUtils.isEmptyString(config)) {
            impl.setPlatform(platform, config);
        }
    }

    public static synchronized TKShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new TKShareManager(context);
        }
        return instance;
    }

    public int shareToPlatform(int platform, TKShareMessageObject messageObject, ITKShareCallback callback) {
        return impl.shareToPlatform(platform, messageObject, callback);
    }
}
