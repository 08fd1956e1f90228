// Stand-in for the router (a device with an HTTP API) and the cloud services behind it, which are
// not rebuilt: a plain HTTP server on loopback that keeps its state in memory and answers each call
// that the app makes with data worked out from the request and that state. The start command and
// the tests start it; start() points the app's router and cloud settings at it (system properties
// router.host and cloud.base, which the app reads where it names those addresses).
package com.xiaomi.router.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class RouterStandIn {
    /** Answers one call: the request's parameters and the router's state in, the JSON body out. */
    public interface Call {
        JSONObject answer(Map<String, String> params, RouterStandIn router) throws JSONException;
    }

    /** The salt of the router's password hash (the login protocol's, as the app's API code has it). */
    private static final String SALT = "a2ffa5c9be07488bbb04a3a47d3c5f6a";

    private final HttpServer server;
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    /** The router's state: its settings by name. */
    public final Map<String, String> state = new ConcurrentHashMap<>();

    private RouterStandIn(HttpServer server) {
        this.server = server;
        state.put("routerName", "Router");
        state.put("inited", "1");
        state.put("romVersion", "2.0.0");
        state.put("hardware", "R3600");
        state.put("serial", "12345/A0000001");
        state.put("routerId", "00000000-0000-0000-0000-000000000001");
        state.put("countryCode", "CN");
        state.put("password", "admin");
        on("/api/xqsystem/init_info", (params, router) -> ok()
                .put("inited", Integer.parseInt(router.state.get("inited")))
                .put("id", router.state.get("serial"))
                .put("routerId", router.state.get("routerId"))
                .put("routername", router.state.get("routerName"))
                .put("romversion", router.state.get("romVersion"))
                .put("hardware", router.state.get("hardware"))
                .put("countrycode", router.state.get("countryCode"))
                .put("modules", new JSONObject()));
        on("/api/xqsystem/token", RouterStandIn::login);
        // The cloud's calls of the older app (OtherApi): the newest app version, crash reports and
        // the Xunlei binding of a router.
        state.put("appVersionCode", "1");
        state.put("appVersionName", "1.0");
        on("/cloud/app/version", (params, router) -> ok().put("data", new JSONObject()
                .put("versionCode", Integer.parseInt(router.state.get("appVersionCode")))
                .put("versionName", router.state.get("appVersionName"))
                .put("downloadUrl", "http://" + router.host() + "/cloud/app/download?version=" + router.state.get("appVersionCode"))
                .put("description", "Version " + router.state.get("appVersionName"))));
        on("/cloud/app/report_exception", (params, router) -> {
            router.state.put("lastException", params.get("exception") + ": " + params.get("message"));
            return ok();
        });
        on("/cloud/xunlei/bind_info", (params, router) -> {
            String userId = router.state.get("xunleiUser." + params.get("routerId"));
            return ok().put("data", new JSONObject().put("isBound", userId != null)
                    .put("userId", userId == null ? "" : userId).put("isVip", false).put("vipLevel", 0));
        });
        // The cloud storage service (setting ksc.sdk.host): a request token for the QR sign-in,
        // which the router then confirms; the consumer must sign the call.
        on("/open/requestToken", (params, router) -> {
            if (params.get("oauth_consumer_key") == null || params.get("oauth_signature") == null) {
                return new JSONObject().put("code", 401).put("msg", "unsigned");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            router.state.put("ksc.requestToken", token);
            return ok().put("msg", "ok").put("oauth_token", token)
                    .put("oauth_token_secret", sha1Hex(token + params.get("oauth_consumer_key")));
        });
        server.createContext("/", this::handle);
    }

    /**
     * The router's login: the app sends a nonce and sha1(nonce + sha1(password + SALT)), worked out
     * from the password the user typed; the router works out the same from the password it holds.
     */
    private static JSONObject login(Map<String, String> params, RouterStandIn router) throws JSONException {
        String nonce = params.getOrDefault("nonce", "");
        String expected = sha1Hex(nonce + sha1Hex(router.state.get("password") + SALT));
        if (!expected.equalsIgnoreCase(params.getOrDefault("password", ""))) {
            return new JSONObject().put("code", 401).put("msg", "Invalid password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        router.state.put("token", token);
        return ok().put("token", token).put("name", router.state.get("routerName"));
    }

    static String sha1Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a stand-in on a free loopback port and points the app's settings at it. */
    public static RouterStandIn start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        RouterStandIn router = new RouterStandIn(server);
        server.start();
        System.setProperty("router.host", router.host());
        System.setProperty("cloud.base", "http://" + router.host() + "/cloud");
        System.setProperty("ksc.sdk.host", router.host());
        return router;
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers the answer to the calls whose path ends with pathSuffix. */
    public RouterStandIn on(String pathSuffix, Call call) {
        calls.put(pathSuffix, call);
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("router.host");
        System.clearProperty("cloud.base");
        System.clearProperty("ksc.sdk.host");
    }

    public static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Call call = null;
        for (Map.Entry<String, Call> entry : calls.entrySet()) {
            if (path.endsWith(entry.getKey())) {
                call = entry.getValue();
            }
        }
        int status = 200;
        String body;
        try {
            body = call != null ? call.answer(params, this).toString()
                    : new JSONObject().put("code", 404).put("msg", "no such call: " + path).toString();
            if (call == null) {
                status = 404;
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
