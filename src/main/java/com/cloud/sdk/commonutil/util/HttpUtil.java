/*
 * Makes HTTP calls through HttpURLConnection with a 10 s connect timeout and a 30 s read timeout.
 * Any status other than 200 becomes an IOException, and every call disconnects in finally.
 * postJson writes the body as UTF-8 and reads the whole answer back as UTF-8 text. download writes
 * into a .tmp sibling file and then renames it to the target.
 */
package com.cloud.sdk.commonutil.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls of the ad engine: a JSON POST that returns the answer's text, and a file
 * download. Both block; run them on a background scope.
 */
public final class HttpUtil {
    private static final int CONNECT_TIMEOUT = 10_000;
    private static final int READ_TIMEOUT = 30_000;

    private HttpUtil() {
    }

    /** POSTs the JSON body; throws on a connection failure or a status other than 200. */
    public static String postJson(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body has to be fully written and the stream closed before getResponseCode, which
            // sends the request and waits for the status.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Downloads the url into the file (through a temporary file, so a broken download leaves none). */
    public static void download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        File tmp = new File(file.getPath() + ".tmp");
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // With no setDoOutput call this stays a GET, and getResponseCode is what opens the
            // connection.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            File dir = file.getParentFile();
            // Missing parent folders are created first; a file with no parent folder skips this
            // step.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // readAll holds the whole body in memory before the single write, so the largest
            // download is bounded by the heap.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                out.write(readAll(in));
            }
            // renameTo reports failure by returning false rather than throwing, so the result has
            // to be checked.
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            // After a successful rename the temporary file no longer exists and delete just
            // returns false. After any failure it removes the partial file.
            tmp.delete();
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at end of stream. With a non-empty buffer it never returns 0, so the > 0
        // test ends the loop only at the end.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
