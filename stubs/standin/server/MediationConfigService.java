/*
 * Stand-in for the mediation's cloud-config server (TAdManager): it answers a request for an
 * app id with the code-seat config it was given for that app, or an error for an unknown app.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MediationConfigService implements HttpHandler {
    public static final int CODE_UNKNOWN_APP = 40001;
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    /** The config (the answer's data: {"codeSeats":[...]}) served for an app id. */
    public MediationConfigService put(String appId, String dataJson) {
        configs.put(appId, dataJson);
        return this;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String appId = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("appId")) {
                    appId = URLDecoder.decode(kv[1], "UTF-8");
                }
            }
        }
        String data = appId == null ? null : configs.get(appId);
        String body = data == null
                ? "{\"code\":" + CODE_UNKNOWN_APP + ",\"message\":\"unknown app id " + appId + "\"}"
                : "{\"code\":0,\"message\":\"success\",\"data\":" + data + "}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
