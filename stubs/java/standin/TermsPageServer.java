/*
 * Stand-in for the terms web server that the URLs in assets/jjtermspopup.ini name (protocol_url,
 * privacy_url, ...). It is a stand-in: a small HTTP server on 127.0.0.1 (port chosen by the system)
 * that serves each page under its own path, "/protocol_url.html" say, with the version marker that
 * HttpVersionFetcher reads from <head>: <version>N<version> and an optional
 * <version_renew_info>tip<version_renew_info>. A page nobody published answers 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TermsPageServer {
    private final HttpServer server;
    private final Map<String, Integer> versions = new ConcurrentHashMap<>();
    private final Map<String, String> tips = new ConcurrentHashMap<>();

    private TermsPageServer() throws IOException {
        server = LocalHttp.start(Map.of("/", this::answer));
    }

    public static TermsPageServer start() throws IOException {
        return new TermsPageServer();
    }

    /** Publishes (or republishes) a page, e.g. ("protocol_url.html", 3, "条款更新了"). */
    public void publish(String page, int version, String tip) {
        versions.put(page, version);
        tips.put(page, tip == null ? "" : tip);
    }

    /** The address of a page, to put into the ini's *_url keys. */
    public String url(String page) {
        return LocalHttp.base(server) + "/" + page;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(1);
        Integer version = versions.get(page);
        int status;
        String body;
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "";
        } else if (version == null) {
            status = 404;
            body = "<html><head></head><body>not found: " + page + "</body></html>";
        } else {
            status = 200;
            body = "<html><head><meta charset=\"utf-8\"><version>" + version + "<version>"
                    + "<version_renew_info>" + tips.get(page) + "<version_renew_info></head>"
                    + "<body>" + page + " v" + version + "</body></html>";
        }
        LocalHttp.send(exchange, status, "text/html; charset=utf-8", body);
    }
}
