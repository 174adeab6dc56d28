package com.belvelix.ogm.util;

import android.util.Base64;

import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses strings with gzip and encodes the bytes as URL-safe Base64 without padding or line
 * breaks, so the result is also usable as a file name (it never holds '/').
 */
public final class Gzip {
	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	private Gzip() {}

	public static String compressString(String s) throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (OutputStream out = new GZIPOutputStream(bytes)) {
			out.write(s.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.encodeToString(bytes.toByteArray(), FLAGS);
	}

	public static String decompressString(String s) throws IOException {
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(s, FLAGS)))) {
			return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
		}
	}
}
