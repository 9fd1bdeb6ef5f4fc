/*
 * Stand-in for the camera cloud (the form API at {base}/rest/2.0/pcs/device that
 * cn.sollarix.iermulib.FenvavelRequest and the camera SDK call) and the camera device server (its
 * Manage/* paths, whose values come AES-encrypted under the key it shares with the app): servers
 * of someone else's, so not rebuilt. One small HTTP server on 127.0.0.1 answers both, so one base
 * URL stands for either host. The cloud keeps each camera under the access token it was registered
 * with and answers from them, with the recordings it holds for each and short media files it
 * makes for live and recorded playback; the device server records each bind it is sent and lists
 * an account's bound cameras page by page. The same server answers the app update check
 * ({base}/AppManager/queryAppVersion/packageName/{package}) with the version published for the
 * package. A new method or path is a case in cloud(...) or manage(...).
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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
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
    /**
     * The device server's accounts: account to {password (MD5), fenvavel_token, fenvavel_uid, sollarix_uid}.
     */
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /**
     * The cloud's recordings: deviceid to {start, end} pairs, in the cloud's seconds (UTC + 8 h).
     */
    private final Map<String, List<long[]>> recordings = new ConcurrentHashMap<>();
    /**
     * The update server's published versions: package to {version_id, download_url, apk_verinfo}.
     */
    private final Map<String, JSONObject> versions = new ConcurrentHashMap<>();
    private HttpServer http;
    private String base;

    /**
     * Starts on a free port of 127.0.0.1 and returns the base URL, without a trailing slash.
     */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        return base;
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

    /**
     * An account of the device server; its cameras are those on the cloud under token.
     */
    public void addAccount(String account, String passwordMd5, String token) throws JSONException {
        accounts.put(account, new JSONObject().put("password", passwordMd5).put("fenvavel_token", token)
                .put("fenvavel_uid", "fu-" + account).put("sollarix_uid", "sx-" + account));
    }

    /**
     * A camera registered on the cloud under the account's token and bound to the account, as the
     * set-up wizard leaves one.
     */
    public void addCamera(String account, String deviceId, String description) throws JSONException {
        JSONObject camera = new JSONObject().put("deviceid", deviceId).put("description", description);
        held(accounts.get(account).getString("fenvavel_token")).put(deviceId, camera);
        binds.put(deviceId, new JSONObject().put("dev_type", "1").put("dev_info", camera.toString())
                .put("bind_type", "2").put("bind_id", accounts.get(account).getString("sollarix_uid")));
    }

    /**
     * A recording of the camera, from start to end in the cloud's seconds.
     */
    public void addRecording(String deviceId, long start, long end) {
        recordings.computeIfAbsent(deviceId, d -> new ArrayList<>()).add(new long[]{start, end});
    }

    /**
     * The version the update server gives for the package.
     */
    public void publishApp(String packageName, int versionId, String info) throws JSONException {
        versions.put(packageName, new JSONObject().put("version_id", versionId).put("apk_verinfo", info)
                .put("download_url", base + "/AppManager/download/" + packageName + "/" + versionId));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            Map<String, String> form = form(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/live") || "vod".equals(form.get("method"))) {
                media(exchange, form, path.equals("/live"));
                return;
            } else if (path.startsWith(VERSION_PATH)) {
                JSONObject version = versions.get(path.substring(VERSION_PATH.length()));
                reply = version == null ? new JSONObject().put("result", 0).put("msg", "no such app")
                        : new JSONObject().put("result", 1).put("msg", version);
            } else if (path.equals("/rest/2.0/pcs/device")) {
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

    private static final String VERSION_PATH = "/AppManager/queryAppVersion/packageName/";

    /**
     * The live stream of a camera the token holds, or a recording of it: a tone of a few seconds
     * as a WAV file (8 kHz, 8 bit, mono). 404 for anything else.
     */
    private void media(HttpExchange exchange, Map<String, String> form, boolean live) throws IOException {
        String id = form.get("deviceid");
        long seconds = 0;
        if (held(String.valueOf(form.get("access_token"))).containsKey(id)) {
            for (long[] rec : recordings.getOrDefault(id, new ArrayList<>())) {
                if (String.valueOf(rec[0]).equals(form.get("st")) && String.valueOf(rec[1]).equals(form.get("et"))) {
                    seconds = Math.max(1, Math.min(5, rec[1] - rec[0]));
                }
            }
            seconds = live ? 3 : seconds;
        }
        if (seconds == 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int samples = (int) seconds * 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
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
            case "liveplay":
                if (!held.containsKey(id)) {
                    return error(NO_SUCH_DEVICE, "device not exist");
                }
                return new JSONObject().put("deviceid", id).put("url", base + "/live?access_token=" + token + "&deviceid=" + id);
            case "playlist":
                if (!held.containsKey(id)) {
                    return error(NO_SUCH_DEVICE, "device not exist");
                }
                long st = Long.parseLong(form.get("st"));
                long et = Long.parseLong(form.get("et"));
                TreeMap<Long, JSONArray> day = new TreeMap<>();
                for (long[] rec : recordings.getOrDefault(id, new ArrayList<>())) {
                    if (rec[0] < et && rec[1] > st) {
                        day.put(rec[0], new JSONArray().put(rec[0]).put(rec[1]));
                    }
                }
                return new JSONObject().put("results", new JSONArray(day.values()));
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
                case "getDeviceForPerson":
                    return devices(decrypt(form.get("account")), decrypt(form.get("password")),
                            Integer.parseInt(decrypt(form.get("rows"))), Integer.parseInt(decrypt(form.get("page"))));
                case "dropDevice":
                    String id = decrypt(form.get("dev_uid"));
                    JSONObject held = binds.get(id);
                    if (held == null || !held.getString("bind_type").equals(decrypt(form.get("bind_type")))
                            || !held.getString("bind_id").equals(decrypt(form.get("bind_id")))) {
                        return new JSONObject().put("result", 0).put("msg", "no such bind");
                    }
                    binds.remove(id);
                    return new JSONObject().put("result", 1);
                default:
                    return new JSONObject().put("result", 0).put("msg", "no such action: " + action);
            }
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return new JSONObject().put("result", 0).put("msg", "cannot read the request");
        }
    }

    /**
     * A page of the cameras bound to the account (bind type 2, its sollarix_uid), by deviceid, with
     * their names on the cloud. An unknown account fails; a wrong password asks for a new login
     * (result 2).
     */
    private JSONObject devices(String account, String password, int rows, int page) throws JSONException {
        JSONObject user = accounts.get(account);
        if (user == null) {
            return new JSONObject().put("result", 0).put("msg", new JSONObject().put("device", "账号不存在"));
        }
        if (!user.getString("password").equals(password)) {
            return new JSONObject().put("result", 2).put("msg", "请重新登录");
        }
        TreeMap<String, JSONObject> bound = new TreeMap<>();
        Map<String, JSONObject> cloud = held(user.getString("fenvavel_token"));
        for (JSONObject bind : binds.values()) {
            if (bind.getString("bind_type").equals("2") && bind.getString("bind_id").equals(user.getString("sollarix_uid"))) {
                JSONObject info = new JSONObject(bind.getString("dev_info"));
                String id = info.getString("deviceid");
                bound.put(id, new JSONObject().put("deviceid", id).put("status", cloud.containsKey(id) ? 1 : 0)
                        .put("description", cloud.containsKey(id) ? cloud.get(id).getString("description") : info.optString("description")));
            }
        }
        JSONArray device = new JSONArray();
        new ArrayList<>(bound.values()).stream().skip((long) (page - 1) * rows).limit(rows).forEach(device::put);
        JSONObject msg = new JSONObject(user.toString()).put("device", device.toString());
        msg.remove("password");
        return new JSONObject().put("result", 1).put("msg", msg);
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
