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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LobbyServer {
    private final HttpServer server;
    private final List<JSONObject> orders = new ArrayList<>();

    private LobbyServer(HttpServer server) {
        this.server = server;
    }

    public static LobbyServer start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        LobbyServer lobby = new LobbyServer(http);
        http.createContext("/", lobby::handle);
        http.start();
        return lobby;
    }

    /** Base address with the trailing "/" BaseConst asks for. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The orders placed so far, oldest first. */
    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }

    private void handle(HttpExchange exchange) {
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath().substring(1);
            JSONObject resp = new JSONObject();
            switch (path) {
                case "getUserList":
                    resp.put("code", 0).put("data", users());
                    break;
                case "getOidToken":
                    resp = oidToken(query);
                    break;
                case "queryPayConfInfo":
                    resp.put("code", 0).put("data", goods());
                    break;
                case "placeOrder":
                    resp = placeOrder(query);
                    break;
                default:
                    resp.put("code", 404).put("msg", "unknown " + path);
                    break;
            }
            byte[] body = resp.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the client is gone
            }
        } finally {
            exchange.close();
        }
    }

    private JSONObject oidToken(Map<String, String> query) throws Exception {
        String userId = query.getOrDefault("userId", "");
        JSONArray users = users();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.optString("userId").equals(userId)) {
                JSONObject data = new JSONObject()
                        .put("oidToken", md5(userId + "|" + query.get("appid") + "|" + System.nanoTime()))
                        .put("nickName", user.optString("nickName"));
                return new JSONObject().put("code", 0).put("data", data);
            }
        }
        return new JSONObject().put("code", 102).put("msg", "no user " + userId);
    }

    private synchronized JSONObject placeOrder(Map<String, String> query) throws Exception {
        JSONObject req = new JSONObject(query.getOrDefault("reqParam", "{}"));
        String goodsId = req.optString("GoodsID");
        JSONArray goods = goods();
        for (int i = 0; i < goods.length(); i++) {
            JSONObject item = goods.getJSONObject(i);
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
        return new JSONArray(resource("standin/lobby_users.json"));
    }

    /** The goods of the platform's pay config, one flat entry each, as the mother package reads them. */
    private static JSONArray goods() throws Exception {
        JSONArray flat = new JSONArray();
        JSONArray payConf = new JSONObject(resource("standin/jj_goods.json")).getJSONArray("0");
        for (int i = 0; i < payConf.length(); i++) {
            JSONObject payItem = payConf.getJSONObject(i);
            JSONArray quotations = payItem.getJSONArray("QuotationTable");
            for (int j = 0; j < quotations.length(); j++) {
                JSONArray table = quotations.getJSONObject(j).getJSONArray("GoodsTable");
                for (int k = 0; k < table.length(); k++) {
                    JSONObject item = new JSONObject(table.getJSONObject(k).toString());
                    item.put("PayMethodID", payItem.getInt("PayMethodID"));
                    flat.put(item);
                }
            }
        }
        return flat;
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String resource(String name) throws Exception {
        try (InputStream in = LobbyServer.class.getClassLoader().getResourceAsStream(name);
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
