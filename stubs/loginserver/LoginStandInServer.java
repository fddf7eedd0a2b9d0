/*
 * Stand-in for the app's sign-in service (the server LoginHelper posts to). Listens on 127.0.0.1,
 * port from system property "login.port" (default 18080, as ApiConfig). A form POST to LOGIN_PATH
 * whose "sign" is the app's ParamSigner signature of the other params gets {"code":1,"data":{...}}
 * with a fresh token and device id; otherwise code 0.
 * Run (after mvn -q compile): java -cp target/classes loginserver.LoginStandInServer
 */
package loginserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import common.base.app.util.ParamSigner;

public class LoginStandInServer {
    public static final String LOGIN_PATH = "/api/v1/reading_news_elder/video_editor/login";
    /** The token and device id last handed out, for a test to compare. */
    public static volatile String lastToken, lastDeviceId;

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.getInteger("login.port", 18080));
        System.out.println("login stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server; port 0 picks a free one, read it from getAddress().getPort(). */
    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(LOGIN_PATH, exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new TreeMap<>();
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String sign = params.remove("sign");
            String reply;
            if ("POST".equals(exchange.getRequestMethod()) && sign != null && sign.equals(ParamSigner.sign(params).get(ParamSigner.SIGN))) {
                lastToken = UUID.randomUUID().toString();
                lastDeviceId = UUID.randomUUID().toString();
                reply = "{\"code\":1,\"data\":{\"access_token\":\"" + lastToken
                        + "\",\"user_device_id\":\"" + lastDeviceId + "\"}}";
            } else {
                reply = "{\"code\":0,\"msg\":\"bad signature\"}";
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
