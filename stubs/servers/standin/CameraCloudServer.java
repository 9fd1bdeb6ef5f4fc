/*
 * Stand-in for the camera cloud (the form API at {base}/rest/2.0/pcs/device that
 * cn.sollarix.iermulib.FenvavelRequest and the camera SDK call) and the camera device server (its
 * Manage/* paths, whose values come AES-encrypted under the key it shares with the app): servers
 * of someone else's, so not rebuilt. One small HTTP server on 127.0.0.1 answers both, so one base
 * URL stands for either host. The cloud keeps each camera under the access token it was registered
 * with and answers from them; the device server records each bind it is sent. A new method or path
 * is a case in cloud(...) or manage(...).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CameraCloudServer {
    /**
     * The cloud's error_code for a call without an access token.
     */
    public static final int NO_TOKEN = 110;
    /**
     * The cloud's error_code for a camera the token does not hold.
     */
    public static final int NO_SUCH_DEVICE = 31354;
    /**
     * The cloud's error_code for a method it does not know.
     */
    public static final int NO_SUCH_METHOD = 3;

    /**
     * The key the device server shares with the app.
     */
    public String aesKey = "YOUR_AES_KEY";
    /**
     * The cloud's cameras: access token, then deviceid, to {deviceid, description}.
     */
    private final Map<String, Map<String, JSONObject>> cameras = new ConcurrentHashMap<>();
    /**
     * The device server's binds: deviceid to the decrypted {dev_type, dev_info, bind_type, bind_id}.
     */
    private final Map<String, JSONObject> binds = new ConcurrentHashMap<>();
    private HttpServer http;

    /**
     * Starts on a free port of 127.0.0.1 and returns the base URL, without a trailing slash.
     */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public List<JSONObject> cameras(String token) {
        return new ArrayList<>(held(token).values());
    }

    public JSONObject bind(String deviceId) {
        return binds.get(deviceId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            Map<String, String> form = form(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/rest/2.0/pcs/device")) {
                reply = cloud(form);
            } else if (path.startsWith("/Manage/")) {
                reply = manage(path.substring("/Manage/".length()), form);
            } else {
                status = 404;
                reply = new JSONObject().put("error_msg", "no such path");
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            reply = new JSONObject();
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject cloud(Map<String, String> form) throws JSONException {
        String token = form.get("access_token");
        if (token == null || token.isEmpty()) {
            return error(NO_TOKEN, "access token invalid");
        }
        Map<String, JSONObject> held = held(token);
        String id = form.get("deviceid");
        switch (String.valueOf(form.get("method"))) {
            case "register":
                held.put(id, new JSONObject().put("deviceid", id).put("description", form.getOrDefault("desc", "")));
                return new JSONObject().put("deviceid", id);
            case "list":
                JSONArray list = new JSONArray();
                for (JSONObject camera : held.values()) {
                    if (id == null || id.equals(camera.getString("deviceid"))) {
                        list.put(camera);
                    }
                }
                return new JSONObject().put("count", list.length()).put("list", list);
            case "update":
                if (!held.containsKey(id)) {
                    return error(NO_SUCH_DEVICE, "device not exist");
                }
                held.get(id).put("description", form.get("desc"));
                return new JSONObject().put("deviceid", id).put("description", form.get("desc"));
            case "drop":
                if (held.remove(id) == null) {
                    return error(NO_SUCH_DEVICE, "device not exist");
                }
                return new JSONObject().put("deviceid", id);
            default:
                return error(NO_SUCH_METHOD, "unsupported method");
        }
    }

    private JSONObject manage(String action, Map<String, String> form) throws JSONException {
        try {
            switch (action) {
                case "bindDevice":
                    JSONObject bind = new JSONObject();
                    for (String key : new String[]{"dev_type", "dev_info", "bind_type", "bind_id"}) {
                        bind.put(key, decrypt(form.get(key)));
                    }
                    binds.put(new JSONObject(bind.getString("dev_info")).getString("deviceid"), bind);
                    return new JSONObject().put("result", 1);
                default:
                    return new JSONObject().put("result", 0).put("msg", "no such action: " + action);
            }
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return new JSONObject().put("result", 0).put("msg", "cannot read the request");
        }
    }

    private Map<String, JSONObject> held(String token) {
        return cameras.computeIfAbsent(token, t -> new ConcurrentHashMap<>());
    }

    /**
     * The app's cipher undone: AES/ECB/PKCS5Padding, Base64, the key zero-padded to an AES size.
     */
    String decrypt(String value) throws GeneralSecurityException {
        byte[] key = aesKey.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, key.length <= 16 ? 16 : key.length <= 24 ? 24 : 32), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_msg", message);
    }

    /**
     * The query's and the form body's fields.
     */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pairs : new String[]{query, body}) {
            if (pairs == null || pairs.isEmpty()) {
                continue;
            }
            for (String pair : pairs.split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
