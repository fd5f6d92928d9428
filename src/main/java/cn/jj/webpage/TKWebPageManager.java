package cn.jj.webpage;

import android.content.Context;

import cn.jj.webpage.impl.TKWebPageManagerImpl;

/**
 * 网页模块的入口, 每个调用转给TKWebPageManagerImpl. 返回0表示已受理, 结果稍后在路由消息上送出.
 */
public class TKWebPageManager {

    private static TKWebPageManager instance = null;

    private final TKWebPageManagerImpl impl;

    private TKWebPageManager(Context context) {
        impl = TKWebPageManagerImpl.getInstance(context);
    }

    public static synchronized TKWebPageManager getInstance(Context context) {
        if (instance == null) {
            instance = new TKWebPageManager(context);
        }
        return instance;
    }

    public int openSubmissionPage(String gameName, String serverName, String roleName) {
        return impl.openSubmissionPage(gameName, serverName, roleName);
    }

    public int openRewardPage(String rewardParam) {
        return impl.openRewardPage(rewardParam);
    }

    public int openQuestionnairePage(String questionnaireUrl) {
        return impl.openQuestionnairePage(questionnaireUrl);
    }

    public int openBBSPage(String bbsUrl) {
        return impl.openBBSPage(bbsUrl);
    }

    public int getAppCommodityInfo() {
        return impl.getAppCommodityInfo();
    }

    public int getUserCommodityLimit() {
        return impl.getUserCommodityLimit();
    }

    public int getCoordinate(boolean isTipUser, long timeout) {
        return impl.getCoordinate(isTipUser, timeout);
    }

    public int getAreaInfo(boolean isLawfulCoordinate, String longitude, String latitude) {
        return impl.getAreaInfo(isLawfulCoordinate, longitude, latitude);
    }

    public int openChannelJJCloseAccountPage() {
        return impl.openChannelJJCloseAccountPage();
    }

    public int revokeCloseAccountRequest() {
        return impl.revokeCloseAccountRequest();
    }
}
