/*
 * Stand-in for the cm.lib SDK's HTTP client: posts the params as a form with HttpURLConnection and
 * keeps the response body, or the exception, on the result.
 */
package cm.lib.core.im;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import cm.lib.core.in.ICMHttp;
import cm.lib.core.in.ICMHttpResult;

public class CMHttp implements ICMHttp {

    @Override
    public ICMHttpResult requestToBufferByPostSync(String url, Map<String, String> params, Map<String, String> headers) {
        byte[] buffer = null;
        Exception exception = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) body.write(chunk, 0, n);
                buffer = body.toByteArray();
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            exception = e;
        }
        byte[] resultBuffer = buffer;
        Exception resultException = exception;
        return new ICMHttpResult() {
            @Override
            public byte[] getBuffer() {
                return resultBuffer;
            }

            @Override
            public Exception getException() {
                return resultException;
            }
        };
    }
}
