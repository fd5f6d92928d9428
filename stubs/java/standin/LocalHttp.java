/*
 * Shared plumbing of the stand-in HTTP servers in this package (not a stand-in of any outside
 * code): a com.sun.net.httpserver server on 127.0.0.1 at a port the system picks, its base
 * address, the query of a request, and an answer written and the exchange closed.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class LocalHttp {
    private LocalHttp() {
    }

    /** A started server on 127.0.0.1 (port 0) with a handler for each context path. */
    static HttpServer start(Map<String, HttpHandler> handlers) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        handlers.forEach(server::createContext);
        server.start();
        return server;
    }

    /** "http://127.0.0.1:<port>", without a trailing "/". */
    static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The name=value pairs of a query (null for none); URL-decoded (UTF-8) when decode is set. */
    static Map<String, String> query(String query, boolean decode) {
        Map<String, String> map = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String name = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                map.put(decode ? URLDecoder.decode(name, StandardCharsets.UTF_8) : name,
                        decode ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
        }
        return map;
    }

    /** Answers with the status and body (none when empty); the Content-Type is set unless type is null. */
    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }
}
