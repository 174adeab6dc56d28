/*
 * Keeps the start settings and the fetched cloud config in static fields read by every ad. init
 * records the settings, raises the fetching flag and hands fetch to a single background thread.
 * fetch reads the server's answer, stores the config on success and starts each network's summary.
 * It then returns to the main thread, clears the flag, tells the listener and runs the loads that
 * whenReady queued. The flag and the queue share one lock so no queued load can be missed.
 */
package com.tornetra.mediation.config;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.core.CoreUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The mediation's start: it fetches the app's cloud config (which networks serve each code
 * seat, with their app ids, seats and prices) from the config server and tells the caller.
 * Ads asked for before the config arrives wait for it. The server's address is the system
 * property {@value #CLOUD_URL_PROPERTY}.
 */
public final class TAdManager {
    public static final String CLOUD_URL_PROPERTY = "tornetra.cloud.url";
    /** onCloudComplete codes besides the server's own: success, no server address, request or answer failed. */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NO_SERVER = 1001;
    public static final int CODE_REQUEST_FAILED = 1002;

    private static final String TAG = "TAdManager";
    /**
     * One thread, so fetches from repeated init calls run one after another in call order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Also serves as the lock for sFetching.
     */
    private static final List<Runnable> WAITING = new ArrayList<>();

    private static volatile AdConfig sConfig;
    private static volatile CloudConfig sCloud;
    /**
     * Read and written only under the WAITING lock.
     */
    private static boolean sFetching;

    private TAdManager() {
    }

    public static void init(Context context, AdConfig config) {
        if (context == null || config == null) {
            AdLogUtil.Log().e(TAG, "init without context or config");
            return;
        }
        // The first context given is kept; later inits do not replace it.
        if (CoreUtil.getContext() == null) {
            CoreUtil.init(context);
        }
        // Another app's config is dropped; the same app keeps its config while a refetch runs.
        if (sConfig == null || !TextUtils.equals(sConfig.appId, config.appId)) {
            sCloud = null;
        }
        sConfig = config;
        // Raised before the fetch is submitted, so a whenReady call after init returns already
        // queues.
        synchronized (WAITING) {
            sFetching = true;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EXECUTOR.execute(() -> fetch(appContext, config));
    }

    private static void fetch(Context context, AdConfig config) {
        // Read on every fetch, so a change takes effect on the next init.
        String url = System.getProperty(CLOUD_URL_PROPERTY);
        int code;
        String msg;
        if (TextUtils.isEmpty(url)) {
            code = CODE_NO_SERVER;
            msg = "no cloud config server set (" + CLOUD_URL_PROPERTY + ")";
        } else {
            try {
                // The app id goes in as the appId query parameter of the given address.
                String body = get(Uri.parse(url).buildUpon().appendQueryParameter("appId", config.appId).build().toString());
                JsonObject answer = new Gson().fromJson(body, JsonObject.class);
                // A missing code or a body Gson cannot read throws here and is reported as
                // CODE_REQUEST_FAILED.
                code = answer.get("code").getAsInt();
                msg = answer.has("message") ? answer.get("message").getAsString() : "";
                // Only success replaces sCloud; on failure the previous config of the same app
                // stays in use.
                if (code == CODE_SUCCESS) {
                    CloudConfig cloud = new Gson().fromJson(answer.get("data"), CloudConfig.class);
                    sCloud = cloud;
                    // Starts the summaries of every listed network now, so their SDKs are running
                    // before the first load; getSummary caches each one.
                    for (CodeSeat seat : cloud.getCodeSeats()) {
                        for (Network network : seat.getNetworks()) {
                            AdSourceFactory.getSummary(context, network.getSource(), getAdSourceConfig());
                        }
                    }
                }
            } catch (Exception e) {
                code = CODE_REQUEST_FAILED;
                msg = String.valueOf(e);
            }
        }
        AdLogUtil.Log().d(TAG, "cloud config code=" + code + " msg=" + msg);
        final int finalCode = code;
        final String finalMsg = msg;
        // Posted on success and on a caught failure alike, so waiting loads run and, without a
        // config, fail with ERROR_NO_CONFIG.
        MAIN.post(() -> {
            List<Runnable> waiting;
            synchronized (WAITING) {
                sFetching = false;
                // Copied under the lock and run outside it; a waiting task that calls whenReady
                // runs at once because the flag is already down.
                waiting = new ArrayList<>(WAITING);
                WAITING.clear();
            }
            // The listener hears the result before any waiting load starts.
            if (config.listener != null) {
                config.listener.onCloudComplete(finalCode, finalMsg);
            }
            for (Runnable r : waiting) {
                r.run();
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for reading.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Status 400 or more reads the error stream so the server's answer is still parsed; a null
        // stream gives an empty body.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Stops at end of stream (-1) and also on a read of 0.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Runs r on the main thread once the cloud config has been fetched (or failed). */
    public static void whenReady(Runnable r) {
        // The check and the add share the lock with the flag's clearing, so a task cannot be added
        // after the queue was drained.
        synchronized (WAITING) {
            if (sFetching) {
                WAITING.add(r);
                return;
            }
        }
        // On the main thread the task runs synchronously inside this call.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /** The cloud config of the code seat, or null. */
    public static CodeSeat getCodeSeat(String codeSeatId) {
        // One read of the volatile field, so the null check and the lookup see the same config.
        CloudConfig cloud = sCloud;
        return cloud == null ? null : cloud.getCodeSeat(codeSeatId);
    }

    public static AdSourceConfig getAdSourceConfig() {
        AdConfig config = sConfig;
        // Before init, adapters get debug and test device both off.
        return config == null ? new AdSourceConfig(false, false) : new AdSourceConfig(config.debug, config.testDevice);
    }

    public interface OnCloudCompleteListener {
        void onCloudComplete(int code, String msg);
    }

    /** The start settings of the mediation. */
    public static class AdConfig {
        final String appId;
        final boolean testDevice;
        final boolean debug;
        final OnCloudCompleteListener listener;

        AdConfig(AdConfigBuilder builder) {
            appId = builder.appId;
            testDevice = builder.testDevice;
            debug = builder.debug;
            listener = builder.listener;
        }
    }

    public static class AdConfigBuilder {
        private String appId;
        private boolean testDevice;
        private boolean debug;
        private OnCloudCompleteListener listener;

        public AdConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfigBuilder testDevice(boolean testDevice) {
            this.testDevice = testDevice;
            return this;
        }

        public AdConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdConfigBuilder setCloudCompleteListener(OnCloudCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
