package com.transsion.gamecore.proguard;

import android.util.Base64;
import android.util.Pair;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys of the server exchange: a per-process AES session key (getSecretKey) and the server's RSA
 * public key, which comes from a setting ({@link #setPublicKey} or the system property
 * "gamead.config.publicKey", Base64 X.509). Without a public key no request is formatted. The
 * session key travels to the server wrapped with RSA (wrappedSecretKey).
 */
public final class GcmKeyProvider {
    private static final SecureRandom random = new SecureRandom();
    private static SecretKey secretKey;
    private static volatile PublicKey publicKey;

    private GcmKeyProvider() {
    }

    public static void setPublicKey(PublicKey key) {
        publicKey = key;
    }

    public static PublicKey getPublicKey() {
        if (publicKey == null) {
            String encoded = System.getProperty("gamead.config.publicKey", "");
            if (!encoded.isEmpty()) {
                try {
                    publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encoded, Base64.NO_WRAP)));
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return publicKey;
    }

    public static synchronized Key getSecretKey() {
        if (secretKey == null) {
            secretKey = newAesKey();
        }
        return secretKey;
    }

    /** The session key encrypted with the server's public key, Base64; "" without a public key. */
    public static String wrappedSecretKey() throws Exception {
        PublicKey key = getPublicKey();
        if (key == null) {
            return "";
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(rsa.doFinal(getSecretKey().getEncoded()), Base64.NO_WRAP);
    }

    /** A fresh AES key and a 12-byte GCM iv, both Base64. */
    public static Pair<String, String> generateSecretKeyAndBase64Encode() {
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        return new Pair<>(Base64.encodeToString(newAesKey().getEncoded(), Base64.NO_WRAP), Base64.encodeToString(iv, Base64.NO_WRAP));
    }

    /** AES-GCM of the text with the given Base64 key and iv; null on a bad key. */
    public static String encrypt(String text, String secretKey, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(secretKey, Base64.NO_WRAP), "AES"),
                    new GCMParameterSpec(128, Base64.decode(iv, Base64.NO_WRAP)));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKey newAesKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128, random);
            return generator.generateKey();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
