package com.fenvavel.opensdk.setup.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import cz.msebera.android.httpclient.Header;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import cn.sollarix.device.config.R;
import cn.sollarix.device.config.adapter.MainListAdapter;
import cn.sollarix.device.config.bean.OrgBean;
import cn.sollarix.http.HttpClient;
import cn.sollarix.widget.NavigationBar;
import cn.sollarix.widget.tree.Node;
import com.fenvavel.opensdk.ErmuOpenSDK;
import com.garderio.app_ajb.StandIns;

/**
 * The camera module's library parts that nothing in the app starts: the tree list, the
 * cookie-keeping form client, the navigation bar's title switcher and the device client's TLS.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLibraryTest {

    /**
     * The fourth argument is the child count the node claims. A node with a count above zero shows
     * + even before its children are loaded, as Branch does.
     */
    private static OrgBean org(int id, int parentId, String name, int children) {
        return new OrgBean(id, parentId, name, children, "s" + id, "token");
    }

    /** The rows shown: label, then + collapsed, - expanded, nothing for a node without children. */
    private static String rows(MainListAdapter<OrgBean> adapter, ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            ImageView icon = row.findViewById(R.id.id_treenode_icon);
            // With no drawable the resource is 0, so a visible icon without an image reads as "+".
            int res = icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
            rows.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.id_treenode_label)).getText())
                    .append(icon.getVisibility() != View.VISIBLE ? "" : res == R.drawable.tree_ex ? "-" : "+");
        }
        return rows.toString();
    }

    @Test
    public void treeListExpandsAndCollapsesOnClick() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ListView list = new ListView(activity);
        activity.setContentView(list);
        // Beans in any order: the tree puts each child under its parent.
        List<OrgBean> orgs = new ArrayList<>(Arrays.asList(org(4, 3, "Desk", 0), org(2, 1, "Sales", 0),
                org(1, 0, "Head office", 2), org(3, 1, "Support", 1), org(5, 0, "Branch", 1)));
        // The beans are listed children-first on purpose. Only roots show at first, in the order
        // given.
        MainListAdapter<OrgBean> adapter = new MainListAdapter<>(list, activity, orgs, 0);
        list.setAdapter(adapter);
        assertEquals("Head office+|Branch+", rows(adapter, list));

        // A null view is enough: the click is handled by position alone.
        list.performItemClick(null, 0, 0);
        assertEquals("Head office-|Sales|Support+|Branch+", rows(adapter, list));
        // After the expand, position 2 is Support.
        list.performItemClick(null, 2, 2);
        assertEquals("Head office-|Sales|Support-|Desk|Branch+", rows(adapter, list));
        // Desk sits two levels down and is indented 60 px.
        assertEquals(60, adapter.getView(3, null, list).getPaddingLeft());

        // Collapsing a root hides its whole subtree, including the expanded Support.
        list.performItemClick(null, 0, 0);
        assertEquals("Head office+|Branch+", rows(adapter, list));

        // Children loaded later go under their parent and show once it is expanded.
        Node branch = (Node) adapter.getItem(1);
        // Added children stay hidden while the parent is collapsed.
        adapter.addData(branch, Arrays.asList(org(6, 5, "Annex", 0)));
        assertEquals("Head office+|Branch+", rows(adapter, list));
        list.performItemClick(null, 1, 1);
        assertEquals("Head office+|Branch-|Annex", rows(adapter, list));
    }

    @Test
    public void formClientKeepsTheSessionCookie() throws Exception {
        Map<String, String> sessions = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/login", exchange -> {
            // "\\A" as the delimiter makes the whole body a single token.
            String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            String user = URLDecoder.decode(form.replaceAll(".*user=([^&]*).*", "$1"), "UTF-8");
            // Session ids run s1, s2 and so on, by the number of log-ins so far.
            String sid = "s" + (sessions.size() + 1);
            sessions.put(sid, user);
            exchange.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
            answer(exchange, "welcome " + user);
        });
        server.createContext("/api/cams", exchange -> {
            String user = "nobody";
            // A request with no Cookie header, or with an unknown sid, is answered as "nobody".
            for (String cookie : exchange.getRequestHeaders().getOrDefault("Cookie", Arrays.asList())) {
                for (String pair : cookie.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv[0].equals("sid") && sessions.containsKey(kv[1])) user = sessions.get(kv[1]);
                }
            }
            answer(exchange, user + " asks " + exchange.getRequestURI().getQuery());
        });
        server.start();
        // A body cut short: 100 bytes announced, 11 sent.
        ServerSocket cut = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Serves one connection. It reads the request first, then sends the short body and closes
        // the socket.
        new Thread(() -> {
            try (Socket socket = cut.accept()) {
                socket.getInputStream().read(new byte[4096]);
                // The header announces 100 bytes but only 11 follow, so the client has to fail
                // rather than return the partial text.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n0123456789\n".getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }).start();
        // The SDK's own Log handed back to it logs through OSLog.
        ErmuOpenSDK.newInstance().configLog(ErmuOpenSDK.newInstance().Log());
        try {
            ApiOkClient client = new ApiOkClient("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
            Map<String, Object> query = new LinkedHashMap<>();
            query.put("dev", "cam1");
            query.put("day", "3");
            // LinkedHashMap keeps the query order fixed. This first call comes before log-in, so
            // no cookie is sent. The answer has no line break of its own; execute adds one after
            // each line it reads.
            assertEquals("nobody asks dev=cam1&day=3\n", client.execute(ApiOkClient.Method.GET, "/cams", query));

            // A second client has an endpoint of its own.
            ApiOkClient other = new ApiOkClient("http://127.0.0.1:" + cut.getLocalPort() + "/");
            // The created second client must not pick up cookies from the first one's log-in.
            Map<String, Object> form = new LinkedHashMap<>();
            // The "&" and the spaces only reach the server intact if the form value is encoded.
            // pwd shows that values need not be strings.
            form.put("user", "ann & bo");
            form.put("pwd", 42);
            assertEquals("welcome ann & bo\n", client.execute(ApiOkClient.Method.POST, "/login", form));
            // The same client sends back the sid cookie set by the log-in.
            assertEquals("ann & bo asks dev=cam1&day=3\n", client.execute(ApiOkClient.Method.GET, "/cams", query));
            try {
                other.execute(ApiOkClient.Method.GET, "/cut", null);
                fail("a cut body is no answer");
            } catch (IOException expected) {
            }
        } finally {
            // Both servers are stopped even when an assertion above fails.
            server.stop(0);
            cut.close();
        }
    }

    @Test
    public void navigationBarSwitchTitlesReplaceTheOnesBefore() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NavigationBar bar = new NavigationBar(activity);
        List<String> chosen = new ArrayList<>();
        bar.setSwitchTitle(new String[] {"Live", "Saved"}, 0, (title, index) -> chosen.add(title));
        // Each call notifies its listener once with the title at the given index. That is why
        // "Live" and "Day" are already in chosen.
        bar.setSwitchTitle(new String[] {"Day", "Week", "Month"}, 0, (title, index) -> chosen.add(title));
        LinearLayout switcher = bar.findViewById(cn.sollarix.widget.R.id.switcher);
        // Three titles make five children, one view between each pair, so Week is at index 2 and
        // Month at 4.
        assertEquals(5, switcher.getChildCount());
        assertEquals("Month", ((TextView) switcher.getChildAt(4)).getText().toString());
        switcher.getChildAt(2).performClick();
        assertEquals(Arrays.asList("Live", "Day", "Week"), chosen);
        assertTrue(switcher.getChildAt(2).isSelected());
        // Selecting one title clears the selection of the others.
        assertFalse(switcher.getChildAt(0).isSelected());
    }

    @Test
    public void deviceClientTrustsTheCertificatesTheSystemTrusts() throws Exception {
        // A server certificate for 127.0.0.1 that this JVM's trust store holds.
        File dir = Files.createTempDirectory("tls").toFile();
        // Uses the keytool of the JVM running the test.
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        String keys = new File(dir, "server.p12").getPath();
        String cert = new File(dir, "server.cer").getPath();
        String trust = new File(dir, "trust.p12").getPath();
        run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                "-validity", "2", "-keystore", keys, "-storetype", "PKCS12", "-storepass", "secret12");
        run(keytool, "-exportcert", "-alias", "server", "-keystore", keys, "-storepass", "secret12", "-file", cert);
        run(keytool, "-importcert", "-noprompt", "-alias", "server", "-file", cert, "-keystore", trust, "-storetype", "PKCS12",
                "-storepass", "secret12");
        // The JVM's default trust is built from these properties. The client must accept the
        // server through them alone.
        System.setProperty("javax.net.ssl.trustStore", trust);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "secret12");

        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret12".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(store, "secret12".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers: the server only presents its own key and asks for none from the
        // client.
        tls.init(managers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/ping", exchange -> answer(exchange, "pong"));
        server.start();
        try {
            String[] got = new String[1];
            // The answer arrives on a callback. A failure is stored as text so the assertion below
            // prints its cause.
            HttpClient.get("https://127.0.0.1:" + server.getAddress().getPort() + "/ping", new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    got[0] = responseString;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    got[0] = "failed: " + throwable;
                }
            });
            StandIns.await(() -> got[0] != null);
            assertEquals("pong", got[0]);
        } finally {
            server.stop(0);
        }
    }

    private static void run(String... command) throws Exception {
        // Errors are merged into the output, and the output is read in full before waitFor. It
        // becomes the assertion message when keytool fails.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, process.waitFor());
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        // The length is sent up front, so the response has a fixed Content-Length.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
