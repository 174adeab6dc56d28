/*
 * Both methods use the same per-process session key, so decrypt opens only data sealed with that
 * key. A fresh random iv per call makes two encryptions of the same text differ. Any exception,
 * including a failed tag check on altered data, ends in null rather than a throw.
 */
package com.transsion.gamecore.proguard;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts request payloads and decrypts server answers with the session key of GcmKeyProvider:
 * AES-GCM, output Base64 of the 12-byte iv followed by the cipher text. decrypt gives null for
 * data it can not open.
 */
public final class StringCipher {
    private static final SecureRandom random = new SecureRandom();

    private StringCipher() {
    }

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            // A new iv on each call, since GCM must never reuse an iv with the same key.
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, GcmKeyProvider.getSecretKey(), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The layout is the iv, then the cipher text with its 16-byte tag; e.g. 5 bytes of
            // text give 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, GcmKeyProvider.getSecretKey(), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
