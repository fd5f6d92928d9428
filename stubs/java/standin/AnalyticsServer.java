/*
 * Stand-in for the analytics servers (outside code: the config server and the upload server the
 * config names). A com.sun.net.httpserver server on 127.0.0.1, on a free port, started by the test
 * or the start example that needs it. The program reaches it through the config URL it reads from
 * SharedPreferences (AnalyticsConfig.PREFS_NAME, key AnalyticsConfig.PROD_URL_BASE = configUrl()).
 *  - GET  /getconfig?AppName=..&OSType=..&AppVer=..&AppId=N : {bUpload, uploadURL, clientIP}; upload is
 *    on unless the app id was switched off with disableUpload; the upload URL points back at this
 *    server (from the request's Host), clientIP is the caller's address.
 *  - POST /upload?..&AppId=N : the body is a global header JSON (operation "global") followed by event
 *    JSON objects; {errorCode:200, count} when it parses and the header's app id matches the query,
 *    else errorCode 400 with the reason. Accepted events are kept in received().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class AnalyticsServer {
    private final HttpServer server;
    private final Set<String> disabledApps = new HashSet<>();
    private final List<JSONObject> received = new ArrayList<>();

    public AnalyticsServer() throws IOException {
        server = LocalHttp.start(Map.of("/getconfig", this::config, "/upload", this::upload));
    }

    /** The value to store under AnalyticsConfig.PROD_URL_BASE (ends with '?', as the code appends). */
    public String configUrl() {
        return LocalHttp.base(server) + "/getconfig?";
    }

    public synchronized void disableUpload(int appId) {
        disabledApps.add(String.valueOf(appId));
    }

    public synchronized List<JSONObject> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void config(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex);
        String appId = query.get("AppId");
        if (appId == null || !"android".equals(query.get("OSType"))) {
            LocalHttp.send(ex, 400, null, "");
            return;
        }
        JSONObject resp = new JSONObject();
        try {
            synchronized (this) {
                resp.put("bUpload", disabledApps.contains(appId) ? "false" : "true");
            }
            resp.put("uploadURL", "http://" + ex.getRequestHeaders().getFirst("Host") + "/upload");
            resp.put("clientIP", ex.getRemoteAddress().getAddress().getHostAddress());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        LocalHttp.send(ex, 200, null, resp.toString());
    }

    private void upload(HttpExchange ex) throws IOException {
        String appId = query(ex).get("AppId");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<JSONObject> events = new ArrayList<>();
        String error = null;
        try {
            JSONTokener tokener = new JSONTokener(body);
            while (tokener.more()) {
                events.add((JSONObject) tokener.nextValue());
            }
            if (events.isEmpty() || !"global".equals(events.get(0).optString("operation"))) {
                error = "missing global header";
            } else if (!events.get(0).optString("app_id").equals(appId)) {
                error = "app id mismatch";
            }
        } catch (JSONException | ClassCastException e) {
            error = "bad body: " + e.getMessage();
        }
        JSONObject resp = new JSONObject();
        try {
            if (error == null) {
                synchronized (this) {
                    received.addAll(events.subList(1, events.size()));
                }
                resp.put("errorCode", 200);
                resp.put("count", events.size() - 1);
            } else {
                resp.put("errorCode", 400);
                resp.put("errorMessage", error);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        LocalHttp.send(ex, 200, null, resp.toString());
    }

    /** The query, not URL-decoded. */
    private static Map<String, String> query(HttpExchange ex) {
        return LocalHttp.query(ex.getRequestURI().getRawQuery(), false);
    }
}
