package cn.jj.share;

import android.content.Context;

import cn.jj.share.shareobject.TKShareMessageObject;

/**
 * 分享的入口: 一个实例持有一个ShareMgrImpl(各平台的管理类保存在它里面).
 */
public class TKShareManager {
    private static TKShareManager instance = null;
    private final ShareMgrImpl impl;

    private TKShareManager(Context context) {
        impl = new ShareMgrImpl(context.getApplicationContext());
    }

    public static synchronized TKShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new TKShareManager(context);
        }
        return instance;
    }

    public boolean setPlatform(int platform, String config) {
        return impl.setPlatform(platform, config);
    }

    public int shareToPlatform(int platform, TKShareMessageObject messageObject, ITKShareCallback callback) {
        return impl.shareToPlatform(platform, messageObject, callback);
    }
}
