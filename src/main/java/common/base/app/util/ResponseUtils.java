/*
 * Reads an HTTP result's body as UTF-8 text ("" when there is none) and keeps the request token
 * through UtilsMMkv under TOKEN_KEY.
 */
package common.base.app.util;

import java.nio.charset.StandardCharsets;

import cm.lib.core.in.ICMHttpResult;
import cm.lib.utils.UtilsMMkv;

public class ResponseUtils {
    public static final String TOKEN_KEY = "request_token";

    public static String getBody(ICMHttpResult result) {
        byte[] buffer = result == null ? null : result.getBuffer();
        return buffer == null ? "" : new String(buffer, StandardCharsets.UTF_8);
    }

    public static void saveToken(String token) {
        UtilsMMkv.putString(TOKEN_KEY, token);
    }
}
