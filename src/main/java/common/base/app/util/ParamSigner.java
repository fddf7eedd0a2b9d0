/*
 * Signs request parameters: adds "sign", the HMAC-SHA256 hex of the parameters sorted by name and
 * joined as k=v&k=v, under the shared key KEY.
 */
package common.base.app.util;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ParamSigner {
    public static final String KEY = "draratia-login-key";
    public static final String SIGN = "sign";

    /**
     * Returns a sorted copy of params with the "sign" entry added, so the caller's map is left as
     * it was. The signature is computed over params exactly as passed in, before "sign" is put
     * into the copy.
     */
    public static Map<String, String> sign(Map<String, String> params) {
        Map<String, String> signed = new TreeMap<>(params);
        signed.put(SIGN, signature(params));
        return signed;
    }

    private static String signature(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // Going through a TreeMap orders the pairs by name, so the signed text does not depend on
        // the caller's map order: {b=2, a=1} gives "a=1&b=2". An empty map signs the empty text.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            // HMAC-SHA256 yields 32 bytes, and each byte prints as two lowercase hex digits. A
            // negative byte such as -1 prints as "ff", so the result is always 64 characters.
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
