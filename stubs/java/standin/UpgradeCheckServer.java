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
import java.nio.charset.StandardCharsets;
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
        server = LocalHttp.start(Map.of("/app/version", this::answerVersion, "/apk/", this::answerApk));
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
            data.put("download_url", LocalHttp.base(server) + "/apk/" + file);
            data.put("hash", StandIn.md5Hex(apk));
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
        return LocalHttp.base(server) + "/app/version";
    }

    public void stop() {
        server.stop(0);
    }

    private void answerVersion(HttpExchange exchange) throws IOException {
        Map<String, String> query = LocalHttp.query(exchange.getRequestURI().getRawQuery(), true);
        String time = exchange.getRequestHeaders().getFirst("time");
        String sign = exchange.getRequestHeaders().getFirst("sign");
        JSONObject reply = new JSONObject();
        try {
            if (time == null || sign == null || !StandIn.md5Hex((secret + time).getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(sign)) {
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
        LocalHttp.send(exchange, 200, "application/json; charset=utf-8", reply.toString());
    }

    private void answerApk(HttpExchange exchange) throws IOException {
        byte[] apk = files.get(exchange.getRequestURI().getPath().substring("/apk/".length()));
        LocalHttp.send(exchange, apk == null ? 404 : 200, "application/vnd.android.package-archive", apk == null ? new byte[0] : apk);
    }
}
