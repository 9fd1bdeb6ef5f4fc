package com.fenvavel.opensdk.setup.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import cn.sollarix.device.config.R;
import cn.sollarix.device.config.adapter.MainListAdapter;
import cn.sollarix.device.config.bean.OrgBean;
import cn.sollarix.widget.tree.Node;

/**
 * The camera module's library parts that nothing in the app starts: the tree list and the
 * cookie-keeping form client.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLibraryTest {

    private static OrgBean org(int id, int parentId, String name, int children) {
        return new OrgBean(id, parentId, name, children, "s" + id, "token");
    }

    /** The rows shown: label, then + collapsed, - expanded, nothing for a node without children. */
    private static String rows(MainListAdapter<OrgBean> adapter, ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            ImageView icon = row.findViewById(R.id.id_treenode_icon);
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
        MainListAdapter<OrgBean> adapter = new MainListAdapter<>(list, activity, orgs, 0);
        list.setAdapter(adapter);
        assertEquals("Head office+|Branch+", rows(adapter, list));

        list.performItemClick(null, 0, 0);
        assertEquals("Head office-|Sales|Support+|Branch+", rows(adapter, list));
        list.performItemClick(null, 2, 2);
        assertEquals("Head office-|Sales|Support-|Desk|Branch+", rows(adapter, list));
        assertEquals(60, adapter.getView(3, null, list).getPaddingLeft());

        list.performItemClick(null, 0, 0);
        assertEquals("Head office+|Branch+", rows(adapter, list));

        // Children loaded later go under their parent and show once it is expanded.
        Node branch = (Node) adapter.getItem(1);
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
            String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            String user = form.replaceAll(".*user=([^&]*).*", "$1");
            String sid = "s" + (sessions.size() + 1);
            sessions.put(sid, user);
            exchange.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
            answer(exchange, "welcome " + user);
        });
        server.createContext("/api/cams", exchange -> {
            String user = "nobody";
            for (String cookie : exchange.getRequestHeaders().getOrDefault("Cookie", Arrays.asList())) {
                for (String pair : cookie.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv[0].equals("sid") && sessions.containsKey(kv[1])) user = sessions.get(kv[1]);
                }
            }
            answer(exchange, user + " asks " + exchange.getRequestURI().getQuery());
        });
        server.start();
        try {
            ApiOkClient client = new ApiOkClient("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
            Map<String, Object> query = new LinkedHashMap<>();
            query.put("dev", "cam1");
            query.put("day", "3");
            assertEquals("nobody asks dev=cam1&day=3\n", client.execute(ApiOkClient.Method.GET, "/cams", query));

            Map<String, Object> form = new LinkedHashMap<>();
            form.put("user", "ann");
            form.put("pwd", 42);
            assertEquals("welcome ann\n", client.execute(ApiOkClient.Method.POST, "/login", form));
            assertEquals("ann asks dev=cam1&day=3\n", client.execute(ApiOkClient.Method.GET, "/cams", query));
        } finally {
            server.stop(0);
        }
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
