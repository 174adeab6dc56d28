/*
 * syncAdConfig does the whole exchange on the calling thread and reports through the callback. The
 * code is -1 when no host is set, the HTTP status with its message for any answer other than 200,
 * and -2 with the exception message for any thrown error, including a failure to wrap the session
 * key. The body is neither parsed nor decrypted here.
 */
package com.transsion.gamecore.httprequest;

import com.google.gson.Gson;
import com.transsion.gamecore.bean.RequestFormat;
import com.transsion.gamecore.proguard.GcmKeyProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Client of the ad-config server at {@link HostEnv#getHost()}: POSTs the encrypted request as JSON
 * to "/gamead/config/sync" with the wrapped session key in the "X-Secret-Key" header, and hands
 * the response body (still encrypted) or the failure to the callback. Runs on the calling thread.
 */
public final class RequestApi {
    static final String SYNC_PATH = "/gamead/config/sync";
    private static final Gson gson = new Gson();

    private RequestApi() {
    }

    public static void syncAdConfig(RequestFormat format, HttpCallback callback) {
        String host = HostEnv.getHost();
        // Checked first so no relative url is built from the path alone and no connection is
        // opened.
        if (host.isEmpty()) {
            callback.onFailure(-1, "No ad config host set.");
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(host + SYNC_PATH).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The header is built for each request; without a public key it is sent empty.
            conn.setRequestProperty("X-Secret-Key", GcmKeyProvider.wrappedSecretKey());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(gson.toJson(format).getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailure(code, conn.getResponseMessage());
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            callback.onSuccess(body.toString("UTF-8"));
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null".
            callback.onFailure(-2, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
