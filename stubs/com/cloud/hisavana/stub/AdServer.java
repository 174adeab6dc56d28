package com.cloud.hisavana.stub;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad engine's ad server (fill and cloud config), on loopback, for tests and the
 * example. It answers from the data it is given:
 * POST /ad/fill   reads the imp bean and answers {"code":0,"ads":[...]} with the ads given for the
 *                 requested seat (pmid), best price first, at most the requested count;
 *                 with hang(true) it holds the request unanswered until stop();
 * POST /ad/config answers the seat configs, the default-ad switch and the default-ad data given;
 * GET  /files/... serves the files given (ad images).
 * The engine is pointed at it with AdManager.setServerUrl(server.url()).
 */
public class AdServer {
    private static final Gson GSON = new Gson();

    private final Map<String, List<AdsDTO>> ads = new ConcurrentHashMap<>();
    private final List<ConfigCodeSeatDTO> codeSeats = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger fillRequests = new AtomicInteger();
    private final CountDownLatch released = new CountDownLatch(1);
    private volatile String defaultDataJson;
    private volatile Boolean defaultAdEnable;
    private volatile boolean hang;
    private HttpServer server;
    private ExecutorService executor;

    public AdServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/ad/fill", this::fill);
        server.createContext("/ad/config", this::config);
        server.createContext("/files/", this::file);
        server.start();
        return this;
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The url under which a file given with putFile is served. */
    public String fileUrl(String name) {
        return url() + "/files/" + name;
    }

    public void stop() {
        released.countDown();
        server.stop(0);
        executor.shutdownNow();
    }

    public AdServer addAd(String codeSeatId, AdsDTO ad) {
        ads.computeIfAbsent(codeSeatId, k -> new CopyOnWriteArrayList<>()).add(ad);
        return this;
    }

    public AdServer clearAds() {
        ads.clear();
        return this;
    }

    public AdServer addCodeSeat(ConfigCodeSeatDTO config) {
        codeSeats.add(config);
        return this;
    }

    /** The cloud config's default-ad data, as JSON (version, nativeAds, bannerAds, ...). */
    public AdServer setDefaultData(String json) {
        defaultDataJson = json;
        return this;
    }

    public AdServer setDefaultAdEnable(boolean enable) {
        defaultAdEnable = enable;
        return this;
    }

    public AdServer putFile(String name, byte[] data) {
        files.put(name, data);
        return this;
    }

    public AdServer hang(boolean on) {
        hang = on;
        return this;
    }

    public int fillRequests() {
        return fillRequests.get();
    }

    private void fill(HttpExchange exchange) throws IOException {
        AdxImpBean request = GSON.fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), AdxImpBean.class);
        fillRequests.incrementAndGet();
        if (hang) {
            try {
                released.await();
            } catch (InterruptedException ignored) {
            }
            exchange.close();
            return;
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
        readAll(exchange.getRequestBody());
        JsonObject answer = new JsonObject();
        if (!codeSeats.isEmpty()) {
            answer.add("codeSeats", GSON.toJsonTree(codeSeats));
        }
        if (defaultAdEnable != null) {
            answer.addProperty("defaultAdEnable", defaultAdEnable);
        }
        if (defaultDataJson != null) {
            answer.add("defaultData", GSON.fromJson(defaultDataJson, JsonObject.class));
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
