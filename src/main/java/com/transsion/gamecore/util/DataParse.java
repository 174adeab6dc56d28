/*
 * Static helpers that wrap request payloads and unwrap responses using Gson and the cipher helpers
 * in GcmKeyProvider and StringCipher. Outgoing objects become JSON unless they are already a
 * String, are then encrypted, and are placed in a RequestFormat wrapped by GcmEncryptResult.
 * Incoming bodies are decrypted and parsed back with Gson into the requested type. The request
 * builders return null when no public key is available, so callers must handle a missing result.
 */
package com.transsion.gamecore.util;

import android.util.Pair;

import com.google.gson.Gson;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.bean.RequestFormat;
import com.transsion.gamecore.proguard.GcmKeyProvider;
import com.transsion.gamecore.proguard.StringCipher;

import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class DataParse {
    /**
     * Gson instances are thread-safe, so one is shared by all helpers.
     */
    private static final Gson gson = new Gson();

    /**
     * 初始化数据密码
     */
    public static Pair<String, String> generateGcmSecretKeyAndBase64Encode() {
        return GcmKeyProvider.generateSecretKeyAndBase64Encode();
    }

    /**
     * 生成secretKey
     */
    public static GcmEncryptResult generatorResponseSecureKey() {
        PublicKey publicKey = GcmKeyProvider.getPublicKey();
        // Only the presence of a public key is checked here. The returned wrapper holds a freshly
        // constructed RequestFormat with no fields set.
        if (publicKey == null) return null;

        RequestFormat requestFormat = new RequestFormat();

        return new GcmEncryptResult(requestFormat);
    }

    /**
     * 订单号加解密，失败时返回原数据
     *
     * @param src
     * @param mode Cipher 模式
     */
    public static byte[] handleOrderId(byte[] src, int mode) {
        if (src == null) {
            return null;
        }
        // Starts from the input so that any crypto exception returns src unchanged. In
        // Cipher.ENCRYPT_MODE a 5-byte id becomes one 16-byte block after PKCS5 padding.
        byte[] crypt = src;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, GcmKeyProvider.getSecretKey());
            crypt = cipher.doFinal(src);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return crypt;
    }

    /**
     * 发起请求时数据封装
     *
     * @param object
     */
    public static GcmEncryptResult requestFormat(Object object) {
        // Delegates with the flag set to true.
        return requestFormat(object,true);
    }

    /**
     * 发起请求时数据封装
     *
     * @param object
     * @param b
     */
    public static GcmEncryptResult requestFormat(Object object, boolean b) {

        PublicKey publicKey = GcmKeyProvider.getPublicKey();
        if (publicKey == null) return null;
        String param = null;
        // A null object leaves param null instead of encrypting any text.
        if (object != null) {
            String res = object instanceof String ? (String) object : gson.toJson(object);
            param = StringCipher.encrypt(res);
        }
        RequestFormat requestFormat = new RequestFormat();
        requestFormat.param = param;

        return new GcmEncryptResult(requestFormat);
    }

    /**
     * 解析响应数据
     *
     * @param type
     * @param body
     * @param <T>
     */
    public static <T> T responseParse(Type type, String body, String iv) {
        String decode = StringCipher.decrypt(body);
        try {
            // String targets are matched by the type's text, and the decrypted body is returned as
            // it is instead of being parsed as JSON.
            if (type.toString().endsWith("java.lang.String")) return (T) decode;

            return gson.fromJson(decode, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加密
     *
     * @param object
     * @param secretKey 加密密钥
     * @param iv        向量参数
     * @return object加密后的字符串成
     */
    public static String requestFormat(Object object, String secretKey, String iv) {
        // Encrypts with the caller's key and iv through GcmKeyProvider. Gson turns a null object
        // into the JSON text null before encryption.
        return GcmKeyProvider.encrypt((object instanceof String) ? (String) object : gson.toJson(object), secretKey, iv);
    }

    /**
     * 解析响应数据
     * 解密
     *
     * @param type
     * @param body
     * @param <T>
     * @return 解密后解析出的对象
     */
    public static <T> T responseParse(Type type, String body, String encrypted, String ivOffset) {
        // Unlike the three-argument overload, String targets also go through Gson here.
        String decode = StringCipher.decrypt(body);
        try {
            return gson.fromJson(decode, type);
        } catch (Exception e) {
            return null;
        }
    }
}
