/*
 * Fetches login cookies for the current user from a web portal, caches them per user ID and writes
 * them into the WebView CookieManager under a URL's host. requestCookie either replays the cached
 * list, when it belongs to the current user, or runs an asynchronous chain. That chain is an
 * optional guest-state query through router message 10119, then an SSO temp ticket through 10108,
 * then an HTTP GET on a background thread, then parsing on the main looper in dealGetCookieResult.
 * Finished requests end in notifyRequestCookieResult, which clears the busy flag and calls the
 * stored callback, so only one request runs at a time. setLoginUserInfo must first supply a
 * non-zero user ID. The same cookies are also kept as one semicolon-joined string for HTTP
 * requests.
 */
package cn.jj.webpage.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.sdkcomcore.utils.SDKsConfigMgr;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.MD5Utils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.webpage.clientInterface.ISDKActionCallbackEx;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JJCoreWebCookieManager {

    private static final String TAG = "JJCoreWebCookieManager";

    /**
     * Message codes handled by handlerCallBack: one for the network download result and one for a
     * replay of the cache.
     */
    private static final int RESULT_REQUEST_COOKIE_FROM_WEBSITE = 1;
    private static final int RESULT_REQUEST_COOKIE_FROM_CACHE = 2;

    private static JJCoreWebCookieManager instance;
    /**
     * Callback of the request in progress; each accepted requestCookie call replaces it.
     */
    private ISDKActionCallbackEx requestCookieCallback = null;
    //标记是否正在获取Cookies
    private boolean isRequestCookieING = false;

    /**
     * Only values 1 and 3 are told apart by isUnknownAccountType; 3 marks a guest account.
     */
    private int loginType = 0;
    // 登录账号的管理模式, 2表示正常账号,3标识临时账号
    private int loginMode = 2;
    // 登录账号的ID
    private int userID = 0;
    // APPID
    private int appID = 0;
    /**
     * appID and siteID are written into the cookies; both are refreshed from JJCoreManager each
     * time a request goes over the network.
     */
    private int siteID = 0;

    private Context context;
    private String currentURL = "";

    /**
     * Last list built by dealGetCookieResult; it counts as valid only while userIDInCacheCookies
     * equals userID, and 0 there means no valid cache.
     */
    private List<String> cacheCookies = null;
    private int userIDInCacheCookies = 0;
    /**
     * The cached cookies joined by ";" for HTTP request headers.
     */
    private String httpRequestCookies = "";

    /**
     * Bound to the main looper, so results from the download thread and from the cache path are
     * handled, and the callback invoked, on the main thread.
     */
    private Handler handler = null;
    private Handler.Callback handlerCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int msgType = msg.what;
            switch (msgType) {
                case RESULT_REQUEST_COOKIE_FROM_WEBSITE:
                    int retCode = msg.arg1;
                    // String.valueOf turns a null obj into the text "null"; arg1 1 always comes
                    // with the response body.
                    String result = String.valueOf(msg.obj);
                    dealGetCookieResult(retCode, result);
                    break;
                case RESULT_REQUEST_COOKIE_FROM_CACHE:
                    // arg1 holds 0 or 10001, depending on whether setCookies accepted the cached
                    // list.
                    notifyRequestCookieResult(msg.arg1);
                    break;
            }
            return true;
        }
    };

    private JJCoreWebCookieManager(Context ctx) {
        context = ctx;
        // Keeps the context from the first getInstance call; contexts passed to later calls are
        // ignored.
        handler = new Handler(context.getMainLooper(), handlerCallBack);
    }

    /**
     * Lazy and unsynchronized; the first context stays in use until uninit clears the instance.
     */
    public static JJCoreWebCookieManager getInstance(Context context) {
        if (instance == null) {
            instance = new JJCoreWebCookieManager(context);
        }
        return instance;
    }

    /**
     * The cache is not cleared here; it simply stops matching once the new ID differs from
     * userIDInCacheCookies.
     */
    public void setLoginUserInfo(int id, int type) {
        LogUtils.logI(TAG, "setLoginUserInfo userID:" + id + ", last userID:" + userID);
        userID = id;
        loginType = type;
    }

    public String getHttpRequestCookies() {
        // Returns empty when there is no cache, no logged-in user, or a cache built for another
        // user; for example, a cache built for 42 followed by setLoginUserInfo(57, ...) yields "".
        if (0 == userIDInCacheCookies || 0 == userID) {
            return "";
        } else if (userID != userIDInCacheCookies) {
            return "";
        }

        return httpRequestCookies;
    }

    /**
     * True only when the WebView cookie string for the URL's host contains "User_Id=" followed by
     * the current user ID, using a plain substring test on the whole string.
     */
    public boolean checkLoginCookieStatus(String requestUrl) {
        if (StringUtils.isEmptyString(requestUrl)) {
            return false;
        } else if (0 == userID) {
            return false;
        }

        String domain = "";
        try {
            URL u = new URL(requestUrl);
            domain = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (StringUtils.isEmptyString(domain)) {
            return false;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Looked up by bare host, the same key the setCookies methods write under.
        String cookieStr = cookieManager.getCookie(domain);

        if (StringUtils.isEmptyString(cookieStr)) {
            return false;
        }

        String userIDStr = "User_Id=" + userID;

        LogUtils.logI(TAG, "checkLoginCookieStatus userInfo:" + userIDStr);
        if (cookieStr.contains(userIDStr)) {
            return true;
        }

        return false;
    }

    /**
     * Return codes: 1 if busy, 6 if no user is set, 0 if accepted; otherwise the router call's own
     * code, with the busy flag cleared and no callback.
     */
    public int requestCookie(String url, ISDKActionCallbackEx callback) {
        if (isRequestCookieING) {
            return 1;
        } else if (0 == userID) {
            return 6;
        }

        isRequestCookieING = true;
        currentURL = url;
        requestCookieCallback = callback;

        // On a cache hit the result still goes through the handler, so the callback runs after
        // this method has returned 0.
        if ((userIDInCacheCookies == userID) && (null != cacheCookies) && !cacheCookies.isEmpty()) {
            Message msg = handler.obtainMessage(RESULT_REQUEST_COOKIE_FROM_CACHE);
            if (setCookies(url, cacheCookies)) {
                msg.arg1 = 0;
            } else {
                msg.arg1 = 10001;
            }
            handler.sendMessage(msg);
            return 0;
        } else {
            // Read now so that the cookies built later carry the current IDs.
            appID = JJCoreManager.getInstance(context).getCurrentAppId();
            siteID = JJCoreManager.getInstance(context).getPromoteID();
            //根据游客账号与是真实用户来调用不同的接口
            if (isUnknownAccountType()) {
                int routerRet = JJCoreManager.getInstance(context).queryAccountStatus();
                if (0 == routerRet) {
                    // The response to router message 10119 continues the chain in
                    // notifyAccountState.
                    JJRouterManager.addCallback(10119, new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int retCode, String respJson) {
                            notifyAccountState(retCode, respJson);
                        }
                    }, true);
                } else {
                    isRequestCookieING = false;
                }
                return routerRet;
            } else {
                // Non-guest accounts skip the status query and ask for an SSO ticket directly; the
                // reply comes back through message 10108.
                int routerRet = JJCoreManager.getInstance(context).getSSOTempTicket();
                if (0 == routerRet) {
                    JJRouterManager.addCallback(10108, new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int retCode, String respJson) {
                            notifyGetSSOTempTicket(retCode, respJson);
                        }
                    }, true);
                } else {
                    isRequestCookieING = false;
                }
                return routerRet;
            }
        }
    }

    /**
     * The busy check comes first so the cache of a running request is not cleared. clear() empties
     * the list in place, so a list obtained earlier from getCacheCookies is emptied as well.
     */
    public int requestNewCookie(String url, ISDKActionCallbackEx callback) {
        if (isRequestCookieING ) {
            return 1;
        }

        if (null != cacheCookies) {
            cacheCookies.clear();
        }
        userIDInCacheCookies = 0;
        httpRequestCookies = "";
        return requestCookie(url, callback);
    }

    /**
     * Sets loginMode as a side effect: type 1 gives mode 3, type 3 is a guest and returns true
     * (its mode is set later by notifyAccountState), and any other type gives mode 2.
     */
    private boolean isUnknownAccountType() {
        if (1 == loginType) {
            loginMode = 3;
            return false;
        } else if (3 == loginType) {
            //游客账号
            return true;
        } else {
            loginMode = 2;
            return false;
        }
    }

    public void notifyAccountState(int retCode, String respJson) {
        if (0 == retCode) {
            try {
                JSONObject resp = new JSONObject(respJson);
                // A missing GuestState defaults to 1, so only an explicit 0 yields mode 2.
                int guestState = resp.optInt("GuestState", 1);
                if (0 == guestState) {
                    loginMode = 2;
                } else {
                    loginMode = 3;
                }
                int routerRet = JJCoreManager.getInstance(context).getSSOTempTicket();
                if (0 == routerRet) {
                    JJRouterManager.addCallback(10108, new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int retCode, String respJson) {
                            notifyGetSSOTempTicket(retCode, respJson);
                        }
                    }, true);
                } else {
                    // The ticket request could not be sent, so the callback gets 1001 and the busy
                    // flag is cleared.
                    notifyRequestCookieResult(1001);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyRequestCookieResult(10001);
            }
            return;
        }
        // A failed status query passes its router code straight to the callback.
        notifyRequestCookieResult(retCode);
    }
    public void notifyGetSSOTempTicket(int retCode, String respJson) {
        if (0 == retCode) {
            try {
                JSONObject resp = new JSONObject(respJson);
                // Missing fields become empty strings and are still put into the URL.
                String ticket = resp.optString("Ticket", "");
                String ticketTime = resp.optString("TicketCreateTime", "");
                getLoginCookie(userID, ticket, ticketTime);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyRequestCookieResult(10001);
            }
        } else {
            notifyRequestCookieResult(retCode);
        }
    }

    /**
     * Server type 2 and 1 pick the alternate portal templates, and any other type picks the
     * production one; the config key can override the choice. The template takes the user ID, the
     * ticket time and the ticket in that order.
     */
    protected void getLoginCookie(int id, String ticket, String timeSvr) {
        int eType = JJCoreManager.getInstance(context).getServerType();
        String defaultUrlWrap;
        if (2 == eType) {
            defaultUrlWrap = "https://pre.portal.example/pre/lobby/appssologin.php?j=%d&d=%s&p=%s&t=0";
        } else if (1 == eType) {
            defaultUrlWrap = "http://test.portal.example/lobby/appssologin_t.php?j=%d&d=%s&p=%s&t=0";
        } else {
            defaultUrlWrap = "https://portal.example/lobby/appssologin.php?j=%d&d=%s&p=%s&t=0";
        }

        String urlWrap = SDKsConfigMgr.getInstance().getConfigValue("jjgamesdk_webpage_cookies", defaultUrlWrap);
        // Example: with id 42, time "T" and ticket "K", the template gives "...?j=42&d=T&p=K&t=0".
        final String url = String.format(Locale.getDefault(), urlWrap, id, timeSvr, ticket);
        // The network call runs off the main thread; the handler gets arg1 1 with the body on
        // success, or arg1 2 on failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resultStr = null;
                Ref<byte[]> refData = new Ref<>();
                boolean httpGetRet = HttpURLConnUtils.doGet(url, refData);
                Message msg = handler.obtainMessage(RESULT_REQUEST_COOKIE_FROM_WEBSITE);
                if (httpGetRet) {
                    // new String(byte[]) decodes with the platform default charset.
                    resultStr = new String(refData.get());
                    msg.arg1 = 1;
                    msg.obj = resultStr;
                } else {
                    msg.arg1 = 2;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    protected void dealGetCookieResult(int retCode, String result) {
        LogUtils.logI(TAG, "dealGetCookieResult retCode:" + retCode);
        // Only arg1 values 2 and 1 are handled; getLoginCookie sends no other value.
        if (2 == retCode) {
            notifyRequestCookieResult(10001);
        } else if (1 == retCode) {
            List<String> cookies = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The response must carry "rev" true; the objects "data" and "data2" are then
                // required, and if either is missing a JSONException is thrown and reported as
                // 10001.
                if (!jsonObject.optBoolean("rev", false)) {
                    notifyRequestCookieResult(10001);
                    return;
                }

                JSONObject jsonData = jsonObject.getJSONObject("data");
                JSONObject jsonCookies = jsonObject.getJSONObject("data2");
                // Each key of data2 becomes one "key=value" entry, in iteration order.
                Iterator<?> keyIter = jsonCookies.keys();
                if (null != keyIter) {
                    while (keyIter.hasNext()) {
                        Object key = keyIter.next();
                        String value = jsonCookies.optString(key + "");
                        cookies.add(key + "=" + value);
                    }
                }

                if (jsonData.has("usercookiekey")) {
                    String value = jsonData.optString("usercookiekey");
                    cookies.add("usercookiekey=" + value);
                }

                if (jsonData.has("userlogininfo")) {
                    String value = jsonData.optString("userlogininfo");
                    cookies.add("userlogininfo=" + value);
                }
                long now = System.currentTimeMillis();
                int id = userID;

                // After the server entries, fixed entries follow in order: appVer, appID, siteID,
                // loginMode, then the app business entries, timestamp and mob_key.
                cookies.add("appVer=4");
                cookies.add("appID=" + appID);
                cookies.add("siteID=" + siteID);
                cookies.add("loginMode=" + loginMode);

                List<String> cAppBizInfoList = JJCoreManager.getInstance(context).getAppBizInfoForCookies();
                cookies.addAll(cAppBizInfoList);

                cookies.add("timestamp=" + now);
                // mob_key hashes the timestamp, the user ID and a fixed suffix joined as text; for
                // example, now 5000 and id 42 hash "500042" followed by the suffix.
                cookies.add("mob_key=" + MD5Utils.md5("" + now + id + "YOUR_MOB_KEY_SALT"));

                LogUtils.logI(TAG, "dealGetCookieResult cookies count:" + cookies.size());
                genHttpRequestCookies(cookies);
                // The cache is saved before setCookies runs, so it stays even if writing to the
                // WebView fails, and the next request for this user replays it.
                cacheCookies = cookies;
                userIDInCacheCookies = userID;

                if (setCookies(currentURL, cookies)) {
                    notifyRequestCookieResult(0);
                } else {
                    notifyRequestCookieResult(10001);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyRequestCookieResult(10001);
            }
        }
    }

    /**
     * Puts ";" before each entry and then drops the first character, so ["a=1","b=2"] becomes
     * "a=1;b=2". The list is never empty here because dealGetCookieResult always adds the fixed
     * entries.
     */
    private void genHttpRequestCookies(List<String> cookies) {
        httpRequestCookies = "";
        StringBuilder httpCookies = new StringBuilder();
        for (String temCookie : cookies) {
            httpCookies.append(";").append(temCookie);
        }
        httpRequestCookies = httpCookies.toString().substring(1) ;
    }

    /**
     * Returns false for an empty URL, an empty list or a host that cannot be parsed; otherwise it
     * writes each entry under the host and returns true.
     */
    private boolean setCookies(String url, List<String> cookies) {
        if (StringUtils.isEmptyString(url)) {
            return false;
        } else if (null == cookies || 0 == cookies.size()) {
            return false;
        }

        String domain = "";
        try {
            URL u = new URL(url);
            domain = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (StringUtils.isEmptyString(domain)) {
            return false;
        }

        // createInstance must run before CookieSyncManager.getInstance().sync(); sync pushes the
        // cookies to storage on older WebView versions.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String temCookie : cookies) {
            cookieManager.setCookie(domain, temCookie);
        }
        CookieSyncManager.getInstance().sync();
        return true;
    }

    private void notifyRequestCookieResult(int retCode) {
        // Cleared before the callback runs, so the callback can start a new request. The map
        // passed is always empty; callers read cookies through the getters instead.
        isRequestCookieING = false;
        requestCookieCallback.onActionFinish(retCode, new HashMap<String, Object>());
    }

    /**
     * Wipes the WebView cookies and marks the cache invalid by zeroing its user ID. The list and
     * the joined string stay in place, but getHttpRequestCookies then returns "" through its zero
     * check, and requestCookie skips the cache unless userID is 0.
     */
    public void removeAllCookies() {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (0 != userIDInCacheCookies) {
            userIDInCacheCookies = 0;
        }
    }

    /**
     * Returns the raw cookie string for the host, which CookieManager gives as null when the host
     * has no cookies.
     */
    public String getCookies(String requestUrl) {
        if (StringUtils.isEmptyString(requestUrl)) {
            return "";
        }

        String domain = "";
        try {
            URL u = new URL(requestUrl);
            domain = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (StringUtils.isEmptyString(domain)) {
            return "";
        }

        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(domain);
        return cookieStr;
    }

    /**
     * Splits on ";" and trims each part, so "a=1; b=2" sets "a=1" and "b=2" under the URL's host.
     */
    public void setCookies(String requestUrl, String cookies) {
        if (StringUtils.isEmptyString(requestUrl) || StringUtils.isEmptyString(cookies)) {
            return;
        }

        String domain = "";
        try {
            URL u = new URL(requestUrl);
            domain = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (StringUtils.isEmptyString(domain)) {
            return;
        }

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String[] cookieArr = cookies.split(";");
        for (String temCookie : cookieArr) {
            cookieManager.setCookie(domain, temCookie.trim());
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Overwrites the host's User_Id cookie with 0, so checkLoginCookieStatus no longer finds the
     * logged-in user's ID in that cookie.
     */
    public void setCookiesDisable(String requestUrl) {
        if (StringUtils.isEmptyString(requestUrl)) {
            return;
        }

        String domain = "";
        try {
            URL u = new URL(requestUrl);
            domain = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (StringUtils.isEmptyString(domain)) {
            return;
        }

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, "User_Id=0");
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns the field itself rather than a copy, so later clears and replacements affect what
     * callers hold.
     */
    public List<String> getCacheCookies() {
        return cacheCookies;
    }

    /**
     * The next getInstance builds fresh state with a new context; references already held keep
     * pointing to the old instance.
     */
    public void uninit() {
        instance = null;
    }
}
