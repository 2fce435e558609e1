/*
 * Small working replacement for the notification server at https://noti.example, which can't be
 * had here. POST /api/subscribe takes the form fields uuid, appCode and environment, keeps the
 * subscription and answers JSON with "success"; a missing or empty field gets JSON with "error"
 * only. Run it with `java noti.NotificationServer [port]` (port 443 by default, bound to
 * 127.0.0.1) and point noti.example at this machine (stubs/hosts). It serves HTTPS with the
 * default SSL context, so the key for noti.example comes from -Djavax.net.ssl.keyStore (the build
 * makes target/noti.p12).
 */
package noti;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

public class NotificationServer {

    private static final String[] FIELDS = {"uuid", "appCode", "environment"};

    private final HttpServer server;
    private final Map<String, Map<String, String>> subscriptions = new ConcurrentHashMap<>();

    public NotificationServer(int port) throws Exception {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server = https;
        server.createContext("/api/subscribe", this::subscribe);
    }

    public NotificationServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The subscriptions kept, by uuid. */
    public Map<String, Map<String, String>> subscriptions() {
        return subscriptions;
    }

    private void subscribe(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer = null;
        for (String field : FIELDS) {
            String value = form.get(field);
            if (value == null || value.isEmpty()) {
                answer = "{\"error\":\"" + field + " is missing\"}";
                break;
            }
        }
        if (answer == null) {
            subscriptions.put(form.get("uuid"), form);
            answer = "{\"success\":true}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        new NotificationServer(port).start();
        System.out.println("notification server on 127.0.0.1:" + port);
    }
}
