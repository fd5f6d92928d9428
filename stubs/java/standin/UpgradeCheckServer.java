/*
 * Stand-in for the app-upgrade version server (the "Url" a game passes to AppUpgradeSDK.setGameInfo)
 * and for the host of the APK it names. It is a stand-in: a small HTTP server on 127.0.0.1 (port
 * chosen by the system) for one app id and its secret. GET <url>?app_id=..&channel_id=..&app_version_id=..
 * with the headers time and sign = md5hex(secret + time) answers the version JSON AppUpgradeManager
 * reads: has_newer when the release published for that channel has a higher version id than
 * app_version_id, with download_url, hash (md5 of the APK bytes), zip_size, update_method 1 and extend
 * {is_force, tip_content}. A wrong sign or app id answers status 403 / 404 in the JSON. GET
 * <base>/apk/<file> serves the published APK bytes.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpgradeCheckServer {
    private final HttpServer server;
    private final String appId;
    private final String secret;
    private final Map<String, JSONObject> releases = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private UpgradeCheckServer(String appId, String secret) throws IOException {
        this.appId = appId;
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/version", this::answerVersion);
        server.createContext("/apk/", this::answerApk);
        server.start();
    }

    public static UpgradeCheckServer start(String appId, String secret) throws IOException {
        return new UpgradeCheckServer(appId, secret);
    }

    /** Publishes the newest release of a channel: version id and name, the APK, is_force and the tip text. */
    public void publish(String channel, int versionId, String versionName, byte[] apk, boolean force, String tip) {
        String file = appId + "_" + channel + "_" + versionName + ".apk";
        files.put(file, apk);
        try {
            JSONObject data = new JSONObject();
            data.put("app_version_id", versionId);
            data.put("app_bundle_version", versionName);
            data.put("download_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/apk/" + file);
            data.put("hash", md5Hex(apk));
            data.put("zip_size", apk.length);
            data.put("update_method", 1);
            data.put("extend", new JSONObject().put("is_force", force).put("tip_content", tip).toString());
            releases.put(channel, data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The address to pass as "Url" in setGameInfo. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/version";
    }

    public void stop() {
        server.stop(0);
    }

    private void answerVersion(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String time = exchange.getRequestHeaders().getFirst("time");
        String sign = exchange.getRequestHeaders().getFirst("sign");
        JSONObject reply = new JSONObject();
        try {
            if (time == null || sign == null || !md5Hex((secret + time).getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(sign)) {
                reply.put("status", 403).put("msg", "sign error");
            } else if (!appId.equals(query.get("app_id"))) {
                reply.put("status", 404).put("msg", "unknown app_id " + query.get("app_id"));
            } else {
                JSONObject release = releases.get(String.valueOf(query.get("channel_id")));
                long current;
                try {
                    current = Long.parseLong(String.valueOf(query.get("app_version_id")));
                } catch (NumberFormatException e) {
                    current = -1;
                }
                boolean newer = release != null && release.getLong("app_version_id") > current;
                reply.put("status", 200).put("has_newer", newer);
                if (newer) {
                    reply.put("data", release);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void answerApk(HttpExchange exchange) throws IOException {
        byte[] apk = files.get(exchange.getRequestURI().getPath().substring("/apk/".length()));
        send(exchange, apk == null ? 404 : 200, "application/vnd.android.package-archive", apk == null ? new byte[0] : apk);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
