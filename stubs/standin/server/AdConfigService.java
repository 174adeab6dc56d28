/*
 * Stand-in for the game ad SDK's config server (RequestApi.syncAdConfig): it holds its own RSA key
 * pair, whose public half the client is given as a setting, unwraps the client's AES session key
 * from the "X-Secret-Key" header, decrypts the request ({"param": Base64(iv + AES-GCM)}), keeps
 * it, and answers with the config it was given, encrypted the same way; 404 while it has none.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AdConfigService implements HttpHandler {
    public static final String PATH = "/gamead/config/sync";
    private final SecureRandom random = new SecureRandom();
    private final KeyPair keyPair;
    private volatile String config;
    private volatile JSONObject lastRequest;

    public AdConfigService() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, random);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The config JSON served from now on. */
    public AdConfigService setConfig(String configJson) {
        config = configJson;
        return this;
    }

    /** The public key as the client's setting takes it (Base64 of X.509). */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** The last request, decrypted; null before the first. */
    public JSONObject lastRequest() {
        return lastRequest;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] body;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            SecretKeySpec key = new SecretKeySpec(rsa.doFinal(Base64.getDecoder().decode(
                    exchange.getRequestHeaders().getFirst("X-Secret-Key"))), "AES");
            String param = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getString("param");
            lastRequest = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(param)), StandardCharsets.UTF_8));
            String served = config;
            status = served == null ? 404 : 200;
            body = served == null ? "no config".getBytes(StandardCharsets.UTF_8)
                    : Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, key, served.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** AES-GCM with a 12-byte iv in front of the cipher text, as the client's StringCipher does. */
    private byte[] aes(int mode, SecretKeySpec key, byte[] in) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        if (mode == Cipher.DECRYPT_MODE) {
            cipher.init(mode, key, new GCMParameterSpec(128, in, 0, 12));
            return cipher.doFinal(in, 12, in.length - 12);
        }
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        cipher.init(mode, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(in);
        byte[] out = new byte[12 + sealed.length];
        System.arraycopy(iv, 0, out, 0, 12);
        System.arraycopy(sealed, 0, out, 12, sealed.length);
        return out;
    }
}
