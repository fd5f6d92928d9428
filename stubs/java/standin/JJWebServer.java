/*
 * Stand-in for the JJ web servers the web page module talks to (outside code, not to be had here):
 * the SSO cookie server (cloud key jjgamesdk_webpage_cookies), the account-closure pages and the
 * revoke address, and the plain pages (submission, reward). A com.sun.net.httpserver on 127.0.0.1
 * (port 0), started by the test or the start example that needs it; start(Context) also stores the
 * cloud-config keys (preferences "cn.jj.jjopsdks.cfg") that point the program at it. Each answer is
 * made from the request: the user comes from j= (cookie server) or the User_Id cookie. Applying for
 * and revoking an account closure are recorded with JJPlatformServer.setCalmState, as the
 * platform's web side does.
 */
package standin;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class JJWebServer {
    private static HttpServer server;

    private JJWebServer() {
    }

    /** Starts the server once and points the cloud-config page keys at it; returns its base address. */
    public static synchronized String start(Context context) throws IOException {
        if (server == null) {
            server = LocalHttp.start(Map.of("/lobby/appssologin.php", JJWebServer::cookies, "/page/", JJWebServer::page,
                    "/account/", JJWebServer::account));
        }
        String base = LocalHttp.base(server);
        SharedPreferences.Editor cfg = context.getSharedPreferences("cn.jj.jjopsdks.cfg", Context.MODE_PRIVATE).edit();
        for (String suffix : new String[]{"", "_test"}) {
            cfg.putString("jjgamesdk_webpage_cookies" + suffix, base + "/lobby/appssologin.php?j=%d&d=%s&p=%s&t=0");
            cfg.putString("jjgamesdk_submission_url" + suffix, base + "/page/submission");
            cfg.putString("jjgamesdk_reward_url" + suffix, base + "/page/reward");
            cfg.putString("jjgamesdk_channel_account_delete_url" + suffix, base + "/page/account_delete");
            cfg.putString("jjgamesdk_revoke_account_delete_url" + suffix, base + "/account/revoke");
        }
        cfg.commit();
        return base;
    }

    /** SSO login: j user id, d ticket time, p ticket. Answers {rev, data:{usercookiekey, userlogininfo}, data2:{cookies}}. */
    private static void cookies(HttpExchange ex) throws IOException {
        Map<String, String> q = LocalHttp.query(ex.getRequestURI().getQuery(), false); // already decoded by the URI
        JSONObject resp = new JSONObject();
        long userId = parseLong(q.get("j"));
        String ticket = q.getOrDefault("p", "");
        try {
            resp.put("rev", userId > 0 && !ticket.isEmpty());
            if (userId > 0 && !ticket.isEmpty()) {
                JSONObject data = new JSONObject();
                data.put("usercookiekey", UUID.nameUUIDFromBytes((userId + "|" + q.get("d") + "|" + ticket).getBytes(StandardCharsets.UTF_8)).toString());
                data.put("userlogininfo", userId + "|" + q.get("d"));
                resp.put("data", data);
                JSONObject data2 = new JSONObject();
                data2.put("User_Id", userId);
                resp.put("data2", data2);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        LocalHttp.send(ex, 200, "application/json", resp.toString());
    }

    /** A page for the signed-in user; the closure page calls the page's JS bridge (JavaScriptInterface). */
    private static void page(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/page/".length());
        long userId = cookieUser(ex);
        StringBuilder html = new StringBuilder("<html><body><h3>").append(name).append("</h3><p>User ").append(userId)
                .append("</p><p>").append(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery()).append("</p>");
        if ("account_delete".equals(name)) {
            html.append("<button onclick=\"fetch('/account/apply').then(function(){JavaScriptInterface.applyCancelAccount();})\">apply</button>")
                    .append("<button onclick=\"fetch('/account/revoke').then(function(){JavaScriptInterface.revokeCancelAccount();})\">revoke</button>")
                    .append("<script>function web_gotopage(){JavaScriptInterface.and_gotopage(1);}JavaScriptInterface.and_gotopage(3,'');</script>");
        }
        LocalHttp.send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    /** /account/apply and /account/revoke for the User_Id cookie: {"rev":true} when a user is signed in. */
    private static void account(HttpExchange ex) throws IOException {
        long userId = cookieUser(ex);
        String action = ex.getRequestURI().getPath().substring("/account/".length());
        boolean ok = userId > 0 && ("apply".equals(action) || "revoke".equals(action));
        if (ok) {
            JJPlatformServer.setCalmState(userId, "apply".equals(action));
        }
        LocalHttp.send(ex, 200, "application/json", "{\"rev\":" + ok + ",\"UserID\":" + userId + "}");
    }

    private static long cookieUser(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        for (String part : (cookie == null ? "" : cookie).split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && "User_Id".equals(kv[0])) {
                return parseLong(kv[1]);
            }
        }
        return 0;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
