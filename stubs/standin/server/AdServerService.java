/*
 * Stand-in for the ad engine's ad server (fill and cloud config), a service on StandInServer.
 * Registered under a path (e.g. handle("/hisavana", service)), it answers below that path from
 * the data it is given:
 * POST .../ad/fill   reads the imp bean and answers {"code":0,"ads":[...]} with the ads given for
 *                    the requested seat (pmid), best price first, at most the requested count;
 *                    with hang(true) it leaves the request unanswered (until the server stops);
 * POST .../ad/config answers the seat configs, the default-ad switch and the default-ad data given;
 * GET  .../files/... serves the files given (ad images).
 * The engine is pointed at it with AdManager.setServerUrl(server.url(path)).
 */
package standin.server;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdServerService implements HttpHandler {
    private static final Gson GSON = new Gson();

    private final Map<String, List<AdsDTO>> ads = new ConcurrentHashMap<>();
    private final List<ConfigCodeSeatDTO> codeSeats = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger fillRequests = new AtomicInteger();
    private volatile String defaultDataJson;
    private volatile boolean hang;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        if (path.equals("/ad/fill")) {
            fill(exchange);
        } else if (path.equals("/ad/config")) {
            config(exchange);
        } else if (path.startsWith("/files/")) {
            byte[] data = files.get(path.substring("/files/".length()));
            send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    public AdServerService addAd(String codeSeatId, AdsDTO ad) {
        ads.computeIfAbsent(codeSeatId, k -> new CopyOnWriteArrayList<>()).add(ad);
        return this;
    }

    public AdServerService clearAds() {
        ads.clear();
        return this;
    }

    public AdServerService addCodeSeat(ConfigCodeSeatDTO config) {
        codeSeats.add(config);
        return this;
    }

    /** The cloud config's default-ad data, as JSON (version, nativeAds, bannerAds, ...). */
    public AdServerService setDefaultData(String json) {
        defaultDataJson = json;
        return this;
    }

    public AdServerService putFile(String name, byte[] data) {
        files.put(name, data);
        return this;
    }

    public AdServerService hang(boolean on) {
        hang = on;
        return this;
    }

    public int fillRequests() {
        return fillRequests.get();
    }

    private void fill(HttpExchange exchange) throws IOException {
        AdxImpBean request = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), AdxImpBean.class);
        fillRequests.incrementAndGet();
        if (hang) {
            return; // no answer; the connection closes when the server stops
        }
        List<AdsDTO> picked = new ArrayList<>(ads.getOrDefault(request == null ? "" : request.pmid, new ArrayList<>()));
        picked.sort((a, b) -> Double.compare(b.getFirstPrice(), a.getFirstPrice()));
        int count = request == null ? 0 : Math.max(request.mAdCount, 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("ads", GSON.toJsonTree(picked.subList(0, Math.min(count, picked.size()))));
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void config(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        JsonObject answer = new JsonObject();
        if (!codeSeats.isEmpty()) {
            answer.add("codeSeats", GSON.toJsonTree(codeSeats));
        }
        if (defaultDataJson != null) {
            answer.add("defaultData", GSON.fromJson(defaultDataJson, JsonObject.class));
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
