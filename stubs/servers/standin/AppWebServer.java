/*
 * Stand-in for the app's own web back end (the hosts of AppConfig's URLs, which cannot be had): it
 * listens on 127.0.0.1 only and serves the register, password and nickname pages, whose forms end in
 * a call of the app's JavaScript interface, the camera check and the version check with its APK
 * download. The accounts are the smart-home stand-in's: the pages issue and check SMS codes,
 * register users, check passwords and set nicknames through its commands. The cameras of each
 * account and the published versions are held here.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppWebServer {
    /**
     * The name under which WebActivity hands the pages js.SollaRixSuccessBack.
     */
    public static final String JS_INTERFACE = "SollaRixSuccessBack";

    private final SmartHomeServer smartHome;
    private final HttpServer server;
    private final Map<String, List<String>> cameras = new ConcurrentHashMap<>();
    private final Map<String, byte[]> apks = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private JSONObject latest;

    public AppWebServer(SmartHomeServer smartHome) throws IOException {
        this.smartHome = smartHome;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("/Sms/registerSollaRixAnJiaBaoUser", this::register);
        route("/Sms/modifySollaRixPWD", this::modifyPassword);
        route("/Sms/editSollaRixUser", this::editUser);
        route("/Device/getUserVideoInfo", this::cameraCheck);
        route("/WLCloudServer/sollarix/getJson/verAjb", params -> versionCheck());
        server.createContext("/WLCloudServer/sollarix/getApk/", this::apk);
    }

    /**
     * Listens on a free port of 127.0.0.1 and returns it.
     */
    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The url (one of AppConfig's) with its scheme and host turned to this server's.
     */
    public String local(String url) {
        return url.replaceFirst("^http://[^/]+", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void addCamera(String account, String name) {
        cameras.computeIfAbsent(account, k -> new CopyOnWriteArrayList<>()).add(name);
    }

    /**
     * Offers a version; the version check names the one with the highest code.
     */
    public synchronized void publish(int verCode, String verName, String apkName, byte[] apk) throws JSONException {
        apks.put(apkName, apk);
        if (latest == null || latest.getInt("verCode") < verCode) {
            latest = new JSONObject().put("verCode", verCode).put("verName", verName).put("apkName", apkName);
        }
    }

    /**
     * The register page: a phone's SMS code, then registration with that code and a password; done,
     * it hands phone and password to the app.
     */
    private String register(Map<String, String> params) throws JSONException {
        String phone = params.getOrDefault("phone", "");
        String password = params.getOrDefault("password", "");
        String note = sendCode(params);
        if ("register".equals(params.get("action"))) {
            if (!codeRight(params)) {
                note = "验证码错误";
            } else if (password.isEmpty() || command(80, "phone", phone, "password", SmartHomeServer.md5(password)) != 0) {
                note = "注册失败";
            } else {
                return call("register", phone, password);
            }
        }
        return form("注册", note, smsFields(phone) + button("register", "注册"));
    }

    /**
     * The password page (forgotten, or changed when the url names the phone): a new password for a
     * phone whose SMS code is right; done, it hands the password and a token to the app.
     */
    private String modifyPassword(Map<String, String> params) throws JSONException {
        String phone = params.getOrDefault("phone", "");
        String password = params.getOrDefault("password", "");
        String note = sendCode(params);
        if ("modify".equals(params.get("action"))) {
            JSONObject account = smartHome.account(phone);
            if (!codeRight(params)) {
                note = "验证码错误";
            } else if (account == null || password.isEmpty()) {
                note = "修改失败";
            } else {
                SmartHomeServer.touch(account.put("password", SmartHomeServer.md5(password)));
                return call("modifyPassword", password, new BigInteger(64, random).toString(16));
            }
        }
        return form("修改密码", note, smsFields(phone) + button("modify", "确定"));
    }

    /**
     * The nickname page of the account that the url names with its MD5 password; done, it hands the
     * new nickname to the app.
     */
    private String editUser(Map<String, String> params) throws JSONException {
        String phone = params.getOrDefault("phone", "");
        String nickname = params.getOrDefault("nickname", "");
        if (command(2, "userName", phone, "password", params.getOrDefault("password", "")) != 0) {
            return form("修改昵称", "用户名或者密码错误", "");
        }
        String note = "";
        if (params.containsKey("nickname")) {
            if (!nickname.isEmpty() && command(85, "userName", phone, "nickname", nickname) == 0) {
                return call("editUser", nickname);
            }
            note = "请输入昵称";
        }
        return form("修改昵称", note, input("nickname", "昵称", smartHome.account(phone).optString("userName"))
                + button("save", "保存"));
    }

    /**
     * An account's cameras, for its MD5 password: result 1 with a description when it has any.
     */
    private JSONObject cameraCheck(Map<String, String> params) throws JSONException {
        String account = params.getOrDefault("account", "");
        if (command(2, "userName", account, "password", params.getOrDefault("password", "")) != 0) {
            return envelope(0, "用户名或者密码错误", null);
        }
        int count = cameras.getOrDefault(account, new CopyOnWriteArrayList<>()).size();
        if (count == 0) {
            return envelope(0, "未添加摄像头", null);
        }
        return envelope(1, new JSONObject().put("desc", "共" + count + "个摄像头"), null);
    }

    private synchronized JSONObject versionCheck() throws JSONException {
        return latest == null ? envelope(0, "暂无版本", null) : envelope(1, "", latest);
    }

    private void apk(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] apk = apks.get(path.substring(path.lastIndexOf('/') + 1));
        send(exchange, apk == null ? 404 : 200, "application/vnd.android.package-archive", apk == null ? new byte[0] : apk);
    }

    private String sendCode(Map<String, String> params) throws JSONException {
        if (!"code".equals(params.get("action"))) {
            return "";
        }
        return command(81, "phone", params.getOrDefault("phone", "")) == 0 ? "验证码已发送" : "发送失败";
    }

    private boolean codeRight(Map<String, String> params) throws JSONException {
        return command(82, "phone", params.getOrDefault("phone", ""), "code", params.getOrDefault("code", "")) == 0;
    }

    /**
     * The result of a command that the smart-home stand-in answers, given as key, value pairs.
     */
    private int command(int cmd, String... keysAndValues) throws JSONException {
        JSONObject frame = new JSONObject().put("cmd", cmd).put("serial", 0);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            frame.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return smartHome.answer(frame, null).get(0).getInt("result");
    }

    private static JSONObject envelope(int result, Object msg, Object data) throws JSONException {
        return new JSONObject().put("result", result).put("msg", msg).put("data", data == null ? "" : data);
    }

    /**
     * A page that calls a method of the app's JavaScript interface with the given texts.
     */
    private static String call(String method, String... args) {
        StringBuilder call = new StringBuilder("window." + JS_INTERFACE + "." + method + "(");
        for (int i = 0; i < args.length; i++) {
            call.append(i > 0 ? "," : "").append(JSONObject.quote(args[i]));
        }
        return "<html><body><script>" + call + ");</script></body></html>";
    }

    /**
     * A page with a title, a note and a form that posts to the page's own url.
     */
    private static String form(String title, String note, String fields) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + escape(note) + "</p><form method=\"post\">" + fields + "</form></body></html>";
    }

    /**
     * The fields of a form that an SMS code checks: phone, code, password, and the button that sends
     * the code.
     */
    private static String smsFields(String phone) {
        return input("phone", "手机号码", phone) + input("code", "验证码", "") + input("password", "密码", "")
                + button("code", "获取验证码");
    }

    private static String input(String name, String label, String value) {
        return "<p><input name=\"" + name + "\" type=\"" + (name.equals("password") ? "password" : "text") + "\" placeholder=\""
                + label + "\" value=\"" + escape(value) + "\"></p>";
    }

    private static String button(String action, String label) {
        return "<button name=\"action\" value=\"" + action + "\">" + label + "</button>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The query's and the form-encoded body's parameters.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private interface Answer {
        Object answer(Map<String, String> params) throws JSONException;
    }

    /**
     * Answers the requests of a path: a page as HTML, anything else as JSON.
     */
    private void route(String path, Answer answer) {
        server.createContext(path, exchange -> {
            try {
                Object reply = answer.answer(params(exchange));
                send(exchange, 200, reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                        reply.toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
