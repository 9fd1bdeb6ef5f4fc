/*
 * Starts the smart-home server, the app web server and the camera cloud server on the local
 * machine and repoints the app's static URL settings in AppConfig, HttpClient and UpdateUtil at
 * them. It then loads a JSON data file into the servers and publishes version 1. publish, toString
 * and stop use the servers that start creates, so start must run first, and stop shuts all three.
 * The static helpers drive Robolectric: await advances the main looper while polling a condition,
 * open builds an activity from an intent, and screen collects the texts a view tree shows.
 */
package com.garderio.app_ajb;

import cn.sollarix.http.HttpClient;
import cn.sollarix.http.util.UpdateUtil;

import com.garderio.app_ajb.util.AppConfig;
import com.zenlavex.homemate.api.StandInServerTest;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.searchgateway.SearchGateway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.AppWebServer;
import standin.CameraCloudServer;
import standin.SmartHomeServer;

/**
 * Every stand-in the app talks to, on 127.0.0.1, holding a data file's user (stubs/data/home.json),
 * with every host setting of the app pointed at them and version 1 (the manifest's) published.
 */
public class StandIns {
    /**
     * Read through Paths.get, so this relative path resolves against the process's working
     * directory.
     */
    public static final String DATA = "stubs/data/home.json";
    public SmartHomeServer smartHome;
    public AppWebServer web;
    /**
     * Unlike the other two servers, this one is created with the object; start only starts it.
     */
    public final CameraCloudServer cameras = new CameraCloudServer();
    /**
     * Set by start; until then toString returns null.
     */
    private String names;

    public StandIns start(String dataFile) throws Exception {
        smartHome = StandInServerTest.startServer();
        web = new AppWebServer(smartHome);
        web.start();
        // Each setting is replaced by what web.local makes of its current value. These are static
        // fields, so the change holds for every later test in the same class loader.
        AppConfig.request_reg = web.local(AppConfig.request_reg);
        AppConfig.request_wj_pwd = web.local(AppConfig.request_wj_pwd);
        AppConfig.request_up_pwd = web.local(AppConfig.request_up_pwd);
        AppConfig.request_up_nickname = web.local(AppConfig.request_up_nickname);
        AppConfig.request_check_add_sxt = web.local(AppConfig.request_check_add_sxt);
        AppConfig.checkVer = web.local(AppConfig.checkVer);
        AppConfig.checkVersion = web.local(AppConfig.checkVersion);
        AppConfig.URL_DOWNLOAD_APK = web.local(AppConfig.URL_DOWNLOAD_APK);
        // The base URL cameras.start returns serves both the camera module's HTTP calls and its
        // update check. The first setting below gets a trailing slash, the second does not.
        String base = cameras.start();
        names = "smart-home server " + HostManager.getCurrentServerHost() + " (LAN search udp 127.0.0.1:" + SearchGateway.searchPort
                + "), app web server " + web.local("http://host") + ", camera cloud and update server " + base;
        HttpClient.URL_FENVAVEL_PUBLIC = base + "/";
        HttpClient.SER_DEVICE_PUBLIC = base;
        UpdateUtil.UMS_CHECK_VERSION = base + "/AppManager/queryAppVersion/packageName/";

        // Expected layout: "tables" maps each uid to an object of table names, each holding an
        // array of rows, and every row goes to smartHome.put. "cameras" is an array of objects
        // with account, password, token, deviceId and name. Any missing key throws a JSONException
        // from org.json, which ends start before anything is published.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONObject tables = data.getJSONObject("tables");
        for (Iterator<String> uids = tables.keys(); uids.hasNext(); ) {
            String uid = uids.next();
            for (Iterator<String> names = tables.getJSONObject(uid).keys(); names.hasNext(); ) {
                String table = names.next();
                JSONArray rows = tables.getJSONObject(uid).getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    smartHome.put(uid, table, rows.getJSONObject(i));
                }
            }
        }
        JSONArray list = data.getJSONArray("cameras");
        for (int i = 0; i < list.length(); i++) {
            JSONObject camera = list.getJSONObject(i);
            // Each camera entry makes three registrations: the account on the camera cloud, the
            // camera under that account, and the camera's name on the app web server.
            cameras.addAccount(camera.getString("account"), camera.getString("password"), camera.getString("token"));
            cameras.addCamera(camera.getString("account"), camera.getString("deviceId"), camera.getString("name"));
            web.addCamera(camera.getString("account"), camera.getString("name"));
        }
        // Done last so that both update checks already find a version when the app first asks.
        publish(1, "1.0");
        return this;
    }

    /**
     * A version of the app on both update servers (the app's own and the camera module's).
     */
    public void publish(int verCode, String verName) throws Exception {
        // The APK name is built from the version name; publish(2, "1.1") serves "app_ajb-1.1.apk"
        // with the two bytes 'P', 'K' as its content.
        web.publish(verCode, verName, "app_ajb-" + verName + ".apk", new byte[]{'P', 'K'});
        // The camera module is asked about the fixed package name com.garderio.app_ajb.
        cameras.publishApp("com.garderio.app_ajb", verCode, verName);
    }

    @Override
    public String toString() {
        return names;
    }

    /**
     * Needs a prior start, since web and smartHome are only assigned there.
     */
    public void stop() {
        web.stop();
        cameras.stop();
        smartHome.stop();
    }

    /**
     * Runs the main looper, its clock keeping pace with the real one, until done (20 s at most).
     */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        return await(done, 20000);
    }

    /**
     * Each pass sleeps 10 ms of real time and advances the main looper's clock by 10 ms, so
     * delayed tasks run about in step with answers arriving from the servers' threads. A timeout
     * returns false rather than throwing. Start.tabs calls await(() -> false, 1500) only to let
     * 1.5 s pass this way.
     */
    public static boolean await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked once more after the loop, so a condition that became true at the deadline still
        // yields true.
        return done.getAsBoolean();
    }

    /**
     * The activity an intent starts, created, started and resumed.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component. Its class is loaded by name, and a name that
        // cannot be found throws ClassNotFoundException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The texts a view shows, in the order of the view tree: the visible, non-empty TextViews.
     */
    public static String screen(View view) {
        // An invisible or gone view hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Every text is followed by " | "; two TextViews showing "A" and "B" give "A | B | ".
            // Subclasses such as Button and EditText count as TextViews, and any children they
            // have are not visited.
            return ((TextView) view).getText().length() == 0 ? "" : ((TextView) view).getText() + " | ";
        }
        StringBuilder texts = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
