/*
 * Stand-in for the mock lobby server of the mother package (the placeholder hosts
 * https://lobbymock(-test).example/ in cn.jj.opensdk.mbase.utils.BaseConst): a small HTTP server on
 * 127.0.0.1 that answers getUserList, getOidToken, queryPayConfInfo and placeOrder from each
 * request. Its test accounts and goods are data (standin/lobby_users.json, standin/jj_goods.json).
 * An order is placed, never paid. The program reaches it through BaseConst.HTTPURLBASE(_TEST).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LobbyServer {
    private final HttpServer server;
    private final List<JSONObject> orders = new ArrayList<>();

    private LobbyServer() throws IOException {
        server = LocalHttp.start(Map.of("/", this::handle));
    }

    public static LobbyServer start() throws Exception {
        return new LobbyServer();
    }

    /** Base address with the trailing "/" BaseConst asks for. */
    public String url() {
        return LocalHttp.base(server) + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The orders placed so far, oldest first. */
    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject resp = new JSONObject();
        try {
            Map<String, String> query = LocalHttp.query(exchange.getRequestURI().getRawQuery(), true);
            String path = exchange.getRequestURI().getPath().substring(1);
            switch (path) {
                case "getUserList":
                    resp.put("code", 0).put("data", users());
                    break;
                case "getOidToken":
                    resp = oidToken(query);
                    break;
                case "queryPayConfInfo":
                    resp.put("code", 0).put("data", new JSONArray(goods()));
                    break;
                case "placeOrder":
                    resp = placeOrder(query);
                    break;
                default:
                    resp.put("code", 404).put("msg", "unknown " + path);
                    break;
            }
        } catch (Exception e) {
            LocalHttp.send(exchange, 500, null, new byte[0]);
            return;
        }
        LocalHttp.send(exchange, 200, "application/json; charset=utf-8", resp.toString());
    }

    private JSONObject oidToken(Map<String, String> query) throws Exception {
        String userId = query.getOrDefault("userId", "");
        JSONArray users = users();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.optString("userId").equals(userId)) {
                String token = userId + "|" + query.get("appid") + "|" + System.nanoTime();
                JSONObject data = new JSONObject()
                        .put("oidToken", StandIn.md5Hex(token.getBytes(StandardCharsets.UTF_8)))
                        .put("nickName", user.optString("nickName"));
                return new JSONObject().put("code", 0).put("data", data);
            }
        }
        return new JSONObject().put("code", 102).put("msg", "no user " + userId);
    }

    private synchronized JSONObject placeOrder(Map<String, String> query) throws Exception {
        JSONObject req = new JSONObject(query.getOrDefault("reqParam", "{}"));
        String goodsId = req.optString("GoodsID");
        for (JSONObject item : goods()) {
            if (item.optString("GoodsID").equals(goodsId) && req.optInt("MoneyAmount") == item.optInt("MoneyAmount")) {
                JSONObject order = new JSONObject()
                        .put("orderId", "LB" + System.currentTimeMillis() + orders.size())
                        .put("appOrder", req.optString("AppOrder"))
                        .put("userId", query.get("userId"))
                        .put("appid", query.get("appid"))
                        .put("GoodsID", goodsId)
                        .put("MoneyAmount", item.optInt("MoneyAmount"))
                        .put("paid", false);
                orders.add(order);
                return new JSONObject().put("code", 0).put("data", order);
            }
        }
        return new JSONObject().put("code", 5).put("msg", "no goods " + goodsId + " at that price");
    }

    private static JSONArray users() throws Exception {
        return new JSONArray(StandIn.resource("standin/lobby_users.json"));
    }

    /** The goods of the platform's pay config, one flat entry each, as the mother package reads them. */
    private static List<JSONObject> goods() {
        return StandIn.goods(StandIn.payConf("0"));
    }
}
