/*
 * Stand-in for the JJ platform (the native kernel and the JJ servers behind it), which cannot be
 * had here. stubs/native/opkernel.c hands every native call of com.lorvario.op.opk.KernelInterface
 * that the platform client makes to the static method of the same name below. Each request is
 * answered from its content, after the call has returned, through the KernelEventCallback given to
 * setSDKNotifyInterface, with the protocol number the kernel uses. Orders are placed, never paid:
 * nothing here marks an order paid. Goods come from standin/jj_goods.json, the vendor pay keys of
 * an order from standin/payinfo.properties, the server config, minor-protection rules and SDK cloud
 * config from standin/jj_platform.json (all in stubs/data).
 */
package standin;

import static standin.StandIn.md5Hex;
import static standin.StandIn.parse;
import static standin.StandIn.put;

import com.lorvario.op.opk.KernelEventCallback;
import com.lorvario.op.opk.KernelInterface;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JJPlatformServer {
    private static final int OK = KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_OK;
    private static final int PARAM_ERROR = KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_PARAM_ERROR;
    private static final int NO_LOGIN = KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_NO_LOGIN;
    private static final int NO_CONNECT = KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_MODULE_NO_CONNECT_SVR;
    private static final int UNINIT = KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_SDK_UNINIT;

    private static KernelEventCallback callback;
    private static boolean inited;
    private static boolean open;
    private static String appKey = "";
    private static JSONObject deviceInfo = new JSONObject();
    private static JSONObject user;
    private static int orderSeq;
    private static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private static final Map<String, JSONObject> eventTags = new HashMap<>();
    private static final Set<Long> calmUsers = new HashSet<>();
    private static final List<String> exceptions = new ArrayList<>();
    private static final List<String> activations = new ArrayList<>();
    private static final List<String> importedUsers = new ArrayList<>();
    private static final Map<Long, Integer> realIdAges = new HashMap<>();
    private static final Map<Long, Long> firstLogins = new HashMap<>();

    private JJPlatformServer() {
    }

    // ---- setup ----

    public static int setSDKNotifyInterface(KernelEventCallback listen) {
        callback = listen;
        return OK;
    }

    public static int init() {
        inited = true;
        return OK;
    }

    public static void uninit() {
        inited = false;
        open = false;
        user = null;
    }

    public static int setLocalInfoSavePath(String path) {
        return OK;
    }

    public static int setAppKey(String key) {
        appKey = key == null ? "" : key;
        return OK;
    }

    public static int setDeviceInfo(byte[] info) {
        deviceInfo = parse(info);
        return OK;
    }

    public static int setSvrInfo(byte svrPool) {
        return OK;
    }

    public static int setSvrAddrInfo(String addr, short port) {
        return addr == null || addr.isEmpty() ? PARAM_ERROR : OK;
    }

    public static int setSasAddrInfo(String addr, short port) {
        return setSvrAddrInfo(addr, port);
    }

    /** Connects to the SAS, then to the proxy, then answers the device-info upload. */
    public static int open() {
        if (!inited) {
            return UNINIT;
        }
        open = true;
        StandIn.later(() -> {
            callback.OnNotifyConnectSuccess(1);
            callback.OnNotifyConnectSuccess(2);
            JSONObject config = new JSONObject();
            put(config, "AppID", deviceInfo.optInt("AppID"));
            put(config, "PackageName", deviceInfo.optString("PackageName"));
            put(config, "channel_exception_upload", true);
            put(config, "st_collect_interface_cost_time", false);
            put(config, "enable_onekey_login", false);
            JSONObject serverConfig = platform().optJSONObject("server_config");
            for (Iterator<String> keys = serverConfig.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(config, key, serverConfig.opt(key));
            }
            // the client fetches the cloud config (protocol 60) at once when its version is older
            put(config, "cache_update", olderThanSdkConfig(deviceInfo.optString("SDKConfigVer")) ? 2 : 0);
            reply(6, OK, config);
        });
        return OK;
    }

    public static void close() {
        open = false;
    }

    public static boolean isOpen() {
        return open;
    }

    /** The network came back: the kernel connects to the proxy again. */
    public static void changeNetwork() {
        if (open) {
            StandIn.later(() -> callback.OnNotifyConnectSuccess(2));
        }
    }

    /** The kernel keeps the older SDK's saved user (see importedUsers). */
    public static int importOldData(byte[] data) {
        JSONObject old = parse(data);
        if (old.length() == 0) {
            return PARAM_ERROR;
        }
        importedUsers.add(old.toString());
        return OK;
    }

    /** The older SDK's users handed to the kernel, oldest first. */
    public static List<String> importedUsers() {
        return new ArrayList<>(importedUsers);
    }

    // ---- account ----

    /**
     * Logs the channel account in: its JJ user is made from PartnerID and PartnerUserID. Without a
     * PartnerUserID the vendor token (SessionID) names the account: its part before the first '.'.
     * CMFlag 3: the account is real-name verified as an adult.
     */
    public static int allPartnerUserLogin(byte[] data) {
        JSONObject req = parse(data);
        String partnerUserId = req.optString("PartnerUserID", "");
        if (partnerUserId.isEmpty()) {
            partnerUserId = req.optString("SessionID", "").split("\\.")[0];
        }
        if (partnerUserId.isEmpty()) {
            return PARAM_ERROR;
        }
        if (!open) {
            return NO_CONNECT;
        }
        long userId = 10000000L + Math.abs((req.optString("PartnerID") + "/" + partnerUserId).hashCode() % 90000000);
        JSONObject u = new JSONObject();
        put(u, "UserID", userId);
        put(u, "Nickname", "JJ" + partnerUserId);
        put(u, "LoginName", partnerUserId);
        put(u, "PartnerUserID", partnerUserId);
        put(u, "PartnerID", req.optInt("PartnerID"));
        put(u, "FigureID", 0);
        put(u, "RegFlag", 0);
        put(u, "LoginType", KernelInterface.LOGIN_TYPE_SSOLOGIN);
        put(u, "CMFlag", 3);
        putMinorInfo(u, userId, req.optInt("dwParam2"));
        user = u;
        reply(38, OK, u);
        return OK;
    }

    /**
     * Minor protection: the platform's real-ID record of the account (setRealIDAge), else the
     * channel's real-name state (dwParam2: 2 adult, 3 minor, else none). An adult or minor has
     * govv 1; an account without real ID is a trial account (govv 3). online_time counts from the
     * account's first login here.
     */
    private static void putMinorInfo(JSONObject u, long userId, int partnerRealName) {
        Integer age = realIdAges.get(userId);
        int realName = age == null ? partnerRealName : age >= 18 ? 2 : 3;
        long now = System.currentTimeMillis() / 1000;
        firstLogins.putIfAbsent(userId, now);
        JSONObject rules = platform().optJSONObject("minor_rules");
        for (Iterator<String> keys = rules.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(u, key, rules.opt(key));
        }
        put(u, "sys_time", now);
        put(u, "online_time", now - firstLogins.get(userId));
        if (realName == 2 || realName == 3) {
            put(u, "govv", 1);
            put(u, "is_nonage", realName == 2 ? 1 : 0);
            put(u, "is_rightage", realName == 2 ? 3 : 1);
        } else {
            put(u, "govv", 3);
            put(u, "trial_status", 1);
        }
    }

    /** What the platform's real-ID records hold for a JJ account, read at its next login. */
    public static void setRealIDAge(long userId, int age) {
        realIdAges.put(userId, age);
    }

    public static int logout() {
        user = null;
        return OK;
    }

    public static byte[] getCurrentUserLoginInfo() {
        return user == null ? null : user.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static int getAccountState() {
        if (user == null) {
            return NO_LOGIN;
        }
        JSONObject state = new JSONObject();
        put(state, "UserID", user.optLong("UserID"));
        put(state, "LoginType", user.optInt("LoginType"));
        put(state, "GuestState", 0);
        reply(32, OK, state);
        return OK;
    }

    /** The account is in its calm-down period once it applied to be closed (see setCalmState). */
    public static int queryAccountCalmState(byte[] data) {
        if (user == null) {
            return NO_LOGIN;
        }
        JSONObject state = new JSONObject();
        put(state, "UserID", user.optLong("UserID"));
        put(state, "CalmState", calmUsers.contains(user.optLong("UserID")) ? 1 : 0);
        reply(58, OK, state);
        return OK;
    }

    /** What the web side of the platform records when an account applies to be closed or revokes it. */
    public static void setCalmState(long userId, boolean calm) {
        if (calm) {
            calmUsers.add(userId);
        } else {
            calmUsers.remove(userId);
        }
    }

    public static int getTicket() {
        if (user == null) {
            return NO_LOGIN;
        }
        JSONObject ticket = new JSONObject();
        long now = System.currentTimeMillis() / 1000;
        put(ticket, "Ticket", md5Hex((user.optLong("UserID") + "|ticket|" + now).getBytes(StandardCharsets.UTF_8)));
        put(ticket, "TicketCreateTime", now);
        reply(20, OK, ticket);
        return OK;
    }

    public static int getAOSToken(byte[] data) {
        if (user == null) {
            return NO_LOGIN;
        }
        JSONObject token = new JSONObject();
        put(token, "UserID", user.optLong("UserID"));
        String request = user.optLong("UserID") + "|" + appKey + "|" + System.nanoTime();
        put(token, "RequestToken", md5Hex(request.getBytes(StandardCharsets.UTF_8)));
        reply(106, OK, token);
        return OK;
    }

    /** Activates the install (the device info's DeviceID); FirstActivate is false for a repeat. */
    public static int activateDevice(byte[] data) {
        String deviceId = deviceInfo.optString("DeviceID");
        JSONObject resp = new JSONObject();
        put(resp, "Extend", parse(data).optString("Extend"));
        put(resp, "PackageName", deviceInfo.optString("PackageName"));
        put(resp, "DeviceID", deviceId);
        put(resp, "FirstActivate", !activations.contains(deviceId));
        activations.add(deviceId);
        reply(50, OK, resp);
        return OK;
    }

    /** The DeviceID of every activation request, oldest first. */
    public static List<String> activations() {
        return new ArrayList<>(activations);
    }

    /** A client older than the cloud config gets it with its version, else its own version and no entries. */
    public static int getSDKConfigUpdate(byte[] data) {
        String version = parse(data).optString("Version", "");
        JSONObject config = platform().optJSONObject("sdk_config");
        boolean older = olderThanSdkConfig(version);
        JSONObject resp = new JSONObject();
        put(resp, "version", older ? config.optString("version") : version);
        put(resp, "correct_config", older ? config.optJSONArray("correct_config") : new JSONArray());
        reply(60, OK, resp);
        return OK;
    }

    private static boolean olderThanSdkConfig(String version) {
        long current = Long.parseLong(platform().optJSONObject("sdk_config").optString("version"));
        try {
            return Long.parseLong(version) < current;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static JSONObject platform() {
        return parse(StandIn.resource("standin/jj_platform.json"));
    }

    public static int uploadExcpInfo(byte[] data) {
        exceptions.add(new String(data, StandardCharsets.UTF_8));
        return OK;
    }

    /** Every exception report received, oldest first. */
    public static List<String> exceptions() {
        return new ArrayList<>(exceptions);
    }

    // ---- pay ----

    public static int queryPayConfInfo(byte[] data) {
        JSONObject req = parse(data);
        JSONArray payConf = StandIn.payConf(String.valueOf(req.optInt("MarketID")));
        JSONObject resp = new JSONObject();
        put(resp, "MarketID", req.optInt("MarketID"));
        put(resp, "PayVersion", req.optInt("PayVersion"));
        put(resp, "PayConf", payConf.toString());
        reply(211, OK, resp);
        return OK;
    }

    /** Places an order for goods of the pay config; the PayInfo is made from the order. */
    public static int excPayOrderForVirtualGoods(byte[] data) {
        JSONObject req = parse(data);
        JSONObject expand = req.optJSONObject("ExpandPayParam");
        // a partner pay (a PartnerSdkType or ExpandPayParam) needs the partner's JJ user; a
        // single-game order (an offline channel, which signs no one in) is placed without one
        if (user == null && (expand != null || req.has("PartnerSdkType"))) {
            return NO_LOGIN;
        }
        JSONObject goods = findGoods(req.optString("GoodsID", ""));
        if (goods == null) {
            return PARAM_ERROR;
        }
        String orderId = "JJ" + System.currentTimeMillis() + String.format("%04d", ++orderSeq);
        String product = expand != null ? String.valueOf(expand.optInt("pay_product_id"))
                : "type" + req.optInt("PartnerSdkType");
        int amount = req.optInt("MoneyAmount", goods.optInt("MoneyAmount"));
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("OrderID", orderId);
        fields.put("GoodsID", goods.optString("GoodsID"));
        fields.put("GoodsName", goods.optString("GoodsName"));
        fields.put("ProductID", goods.optString("ProductID"));
        fields.put("MoneyAmount", String.valueOf(amount));
        fields.put("ShownMoney", goods.optString("ShownMoney"));
        fields.put("CoinAmount", goods.optString("CoinAmount"));
        fields.put("Money", String.format("%.2f", amount / 100.0));
        fields.put("AppKey", appKey);
        fields.put("UserID", String.valueOf(user == null ? 0 : user.optLong("UserID")));
        fields.put("PartnerUserID", user == null ? "" : user.optString("PartnerUserID"));
        fields.put("Time", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("Sign", md5Hex((orderId + "|" + amount + "|" + appKey).getBytes(StandardCharsets.UTF_8)));
        fields.put("NotifyUrl", "standin://pay/notify/" + product);
        for (String key : new String[] {"MoneyName", "MoneyRate", "ShownMoney"}) {
            fields.put(key, goods.optString(key));
        }

        JSONObject order = new JSONObject(fields);
        put(order, "PayProduct", product);
        put(order, "OrderState", 0);
        orders.put(orderId, order);

        JSONObject resp = new JSONObject();
        put(resp, "OrderID", orderId);
        put(resp, "PayInfo", payInfo(product, fields));
        reply(206, OK, resp);
        return OK;
    }

    /** Order state: 0 placed and not paid. */
    public static int queryPayOrderInfo(byte[] data) {
        JSONObject order = orders.get(parse(data).optString("OrderID", ""));
        if (order == null) {
            return PARAM_ERROR;
        }
        JSONObject resp = new JSONObject();
        put(resp, "OrderID", order.optString("OrderID"));
        put(resp, "GoodsID", order.optString("GoodsID"));
        put(resp, "MoneyAmount", order.optString("MoneyAmount"));
        put(resp, "OrderState", order.optInt("OrderState"));
        reply(210, OK, resp);
        return OK;
    }

    /** The orders placed so far, oldest first. */
    public static List<JSONObject> orders() {
        return new ArrayList<>(orders.values());
    }

    /**
     * Protocol 216. FuncID 10001 delivers a vendor purchase ({"page":..,"data":{"originData":..,
     * "sign":..}}): the answer names its purchaseToken and asks the channel to consume it.
     */
    public static int payCommonRequest(byte[] data) {
        JSONObject req = parse(data);
        JSONObject resp = new JSONObject();
        if (req.optInt("FuncID") == 10001) {
            JSONObject sync = parse(req.optString("Req")).optJSONObject("data");
            JSONObject purchase = parse(sync == null ? "" : sync.optString("originData"));
            if (purchase.optString("purchaseToken").isEmpty()) {
                return PARAM_ERROR;
            }
            put(resp, "info", "purchaseToken=" + purchase.optString("purchaseToken") + "&developerChallenge="
                    + purchase.optString("developerPayload") + "&needConsume=1");
        } else {
            put(resp, "Req", req.optString("Req"));
            put(resp, "Result", 0);
        }
        replyFunc(216, req.optInt("FuncID"), resp);
        return OK;
    }

    // ---- event tags and common requests ----

    public static int modifyEventByTag(byte[] data) {
        JSONObject req = parse(data);
        String tag = req.optString("Tag", "");
        if (tag.isEmpty()) {
            return PARAM_ERROR;
        }
        eventTags.put(tag, req);
        reply(51, OK, req);
        return OK;
    }

    public static int queryEventByTag(byte[] data) {
        JSONObject req = parse(data);
        String tag = req.optString("Tag", "");
        if (tag.isEmpty()) {
            return PARAM_ERROR;
        }
        JSONObject stored = eventTags.get(tag);
        JSONObject resp = stored != null ? stored : new JSONObject();
        put(resp, "Tag", tag);
        reply(52, OK, resp);
        return OK;
    }

    /** Protocol 53: {"FuncID":n,"Req":"..."}, answered as {"FuncID":n,"Resp":"..."}. */
    public static int commonRequest(byte[] data) {
        JSONObject req = parse(data);
        int funcId = req.optInt("FuncID");
        JSONObject body = parse(req.optString("Req", ""));
        JSONObject resp = new JSONObject();
        switch (funcId) {
            case 10003: // commonMiscWork
            case 10007: // statAppAccountInfo
            case 10009: // collectInfoFromApp
                JSONObject biz = new JSONObject();
                put(biz, "Received", body);
                put(biz, "UserID", user == null ? 0 : user.optLong("UserID"));
                put(resp, "AppBiz", biz);
                break;
            case 10008: // partner login parameters
                JSONObject params = new JSONObject();
                String login = body.optInt("PartnerID") + "|" + body.optString("Version") + "|" + body.optString("Tag");
                put(params, "loginParams", md5Hex(login.getBytes(StandardCharsets.UTF_8)));
                put(resp, "AppBiz", params);
                break;
            case 10004: // source data
                put(resp, "Result", 0);
                put(resp, "Size", body.length());
                break;
            case 10005: // HIS index
                put(resp, "Index", body);
                break;
            default:
                put(resp, "Req", body);
                break;
        }
        replyFunc(53, funcId, resp);
        return OK;
    }

    // ---- helpers ----

    private static String payInfo(String product, Map<String, String> fields) {
        Properties keys = new Properties();
        try {
            keys.load(new StringReader(StandIn.resource("standin/payinfo.properties")));
        } catch (Exception e) {
            throw new IllegalStateException("standin/payinfo.properties missing", e);
        }
        // <product>.<key>, overridden by <product>.<channel of the package>.<key>
        Map<String, String> info = new java.util.TreeMap<>();
        String channelPrefix = product + "." + deviceInfo.optString("Channel") + ".";
        for (String name : new java.util.TreeSet<>(keys.stringPropertyNames())) {
            if (name.startsWith(product + ".") && !name.substring(product.length() + 1).matches("\\d+\\..*")) {
                info.put(name.substring(product.length() + 1), keys.getProperty(name));
            }
        }
        for (String name : keys.stringPropertyNames()) {
            if (name.startsWith(channelPrefix)) {
                info.put(name.substring(channelPrefix.length()), keys.getProperty(name));
            }
        }
        if (info.isEmpty()) {
            info.putAll(fields);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            String value = entry.getValue();
            for (Map.Entry<String, String> f : fields.entrySet()) {
                value = value.replace("${" + f.getKey() + "}", f.getValue());
            }
            sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }

    /** The goods with that GoodsID in the pay config of any market. */
    private static JSONObject findGoods(String goodsId) {
        JSONObject all = parse(StandIn.resource("standin/jj_goods.json"));
        for (Iterator<String> markets = all.keys(); markets.hasNext(); ) {
            JSONObject goods = StandIn.findGoods(all.optJSONArray(markets.next()), goodsId);
            if (goods != null) {
                return goods;
            }
        }
        return null;
    }

    private static void replyFunc(int protocol, int funcId, JSONObject resp) {
        JSONObject msg = new JSONObject();
        put(msg, "FuncID", funcId);
        put(msg, "Resp", resp.toString());
        reply(protocol, OK, msg);
    }

    private static void reply(final int protocol, final int code, JSONObject body) {
        final byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        StandIn.later(() -> callback.OnNotifyMsg(protocol, code, bytes));
    }
}
