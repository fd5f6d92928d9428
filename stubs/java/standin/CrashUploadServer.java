/*
 * Stand-in for the crash-upload server the crash module talks to (the hosts in UploadClient are
 * placeholders): an HTTP server on 127.0.0.1 at a free port. The program reaches it once
 * com.rallevia.Config.serverUrl is set to url() before CrashReport.initCrashReport.
 *  - GET  /v1/app/controller?appid=..&appkey=..  handshake: {bUpload, uploadURL, sessionID,
 *    clientIP}; bUpload is false without appid and appkey.
 *  - POST /v1/app/upload?..&sessionid=..  a packed crash ("JJv2A" + appId + gzip(AndroidCrashData))
 *    or a heartbeat (JSON). Answers "send success" when the session is one it gave out and the body
 *    reads as either; else "refused".
 * What it took is kept for its starter to read: crashes(), heartbeats().
 */
package standin;

import com.rallevia.jjcrashlytics.bean.AndroidCrashDetail$AndroidCrashData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public final class CrashUploadServer {
    private final HttpServer server;
    private final Set<String> sessions = new HashSet<>();
    private final List<AndroidCrashDetail$AndroidCrashData> crashes = new ArrayList<>();
    private final List<String> crashAppIds = new ArrayList<>();
    private final List<JSONObject> heartbeats = new ArrayList<>();

    private CrashUploadServer() throws IOException {
        server = LocalHttp.start(Map.of("/v1/app/controller", this::handshake, "/v1/app/upload", this::upload));
    }

    public static CrashUploadServer start() throws IOException {
        return new CrashUploadServer();
    }

    public String url() {
        return LocalHttp.base(server) + "/v1/app/controller";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<AndroidCrashDetail$AndroidCrashData> crashes() {
        return new ArrayList<>(crashes);
    }

    /** The appId each packed crash named in its prefix, in the order of crashes(). */
    public synchronized List<String> crashAppIds() {
        return new ArrayList<>(crashAppIds);
    }

    public synchronized List<JSONObject> heartbeats() {
        return new ArrayList<>(heartbeats);
    }

    /** Waits up to timeoutMs until at least crashCount crashes and heartbeatCount heartbeats came in. */
    public synchronized boolean await(int crashCount, int heartbeatCount, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (crashes.size() < crashCount || heartbeats.size() < heartbeatCount) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    private void handshake(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        JSONObject answer = new JSONObject();
        try {
            boolean known = query.containsKey("appid") && query.containsKey("appkey");
            answer.put("bUpload", known);
            if (known) {
                String session = query.get("appid") + "-" + System.nanoTime();
                synchronized (this) {
                    sessions.add(session);
                }
                answer.put("uploadURL", LocalHttp.base(server) + "/v1/app/upload");
                answer.put("sessionID", session);
                answer.put("clientIP", exchange.getRemoteAddress().getAddress().getHostAddress());
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        LocalHttp.send(exchange, 200, null, answer.toString());
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String session = query(exchange).get("sessionid");
        boolean ok;
        synchronized (this) {
            ok = session != null && sessions.contains(session) && take(body);
            notifyAll();
        }
        LocalHttp.send(exchange, 200, null, ok ? "send success" : "refused");
    }

    private boolean take(byte[] body) {
        try {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            if (text.startsWith("JJv2A")) {
                int gzip = text.indexOf("\u001f\u008b");
                byte[] packed = new byte[body.length - gzip];
                System.arraycopy(body, gzip, packed, 0, packed.length);
                byte[] raw = new GZIPInputStream(new ByteArrayInputStream(packed)).readAllBytes();
                crashes.add(AndroidCrashDetail$AndroidCrashData.parseFrom(raw));
                crashAppIds.add(text.substring(5, gzip));
                return true;
            }
            heartbeats.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The query, URL-decoded. */
    private static Map<String, String> query(HttpExchange exchange) {
        return LocalHttp.query(exchange.getRequestURI().getRawQuery(), true);
    }
}
