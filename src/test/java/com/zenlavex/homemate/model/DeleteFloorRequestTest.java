package com.zenlavex.homemate.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.JsonParser;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.sync.SyncUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.SmartHomeServer;

/**
 * A command sent the way the api classes send it, over the socket to the stand-in server, and
 * what comes back when the server answers, answers wrongly, stays silent or hangs up.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteFloorRequestTest {
    private static final String FLOOR = "{floorId:'%s',floorName:'Ground',delFlag:0,updateTime:'2026-12-01 10:00:00'}";
    private Context context;
    private SmartHomeServer server;
    private final List<BaseEvent> replies = new ArrayList<>();
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ViHomeApplication.context = context;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private DeleteFloorRequest request() {
        DeleteFloorRequest request = new DeleteFloorRequest(context) {
            @Override
            public void onDeleteFloorResult(String uid, int serial, int result, String floorId) {
                results.add(result);
            }
        };
        request.setEventDataListener(replies::add);
        return request;
    }

    private void storeFloor(String uid, String floorId) throws Exception {
        JSONArray rows = new JSONArray().put(new JSONObject(String.format(FLOOR, floorId)));
        SyncUtil.syncByType(context, uid, "floor", JsonParser.parseList(context, uid, "floor", rows));
    }

    private void awaitReplies(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (replies.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void floorIsDeletedOnTheServerAndHere() throws Exception {
        server = new SmartHomeServer();
        HostManager.saveHost(context, "gw-floor", "127.0.0.1:" + server.start());
        server.put("gw-floor", "floor", new JSONObject(String.format(FLOOR, "f1")));
        storeFloor("gw-floor", "f1");
        assertEquals(1, LocalDataApi.getAllFloors("gw-floor").size());

        request().startDeleteFloor("f1", "gw-floor", "family-1");
        awaitReplies(1, 5000);
        assertEquals(0, replies.get(0).getResult());
        assertEquals(0, (int) results.get(0));
        assertTrue(server.rows("gw-floor", "floor").isEmpty());
        assertTrue(LocalDataApi.getAllFloors("gw-floor").isEmpty());

        // A floor the server does not hold: its error comes back and nothing changes here.
        storeFloor("gw-floor", "f2");
        request().startDeleteFloor("f2", "gw-floor", "family-1");
        awaitReplies(2, 5000);
        assertEquals(SmartHomeServer.FAILED, replies.get(1).getResult());
        assertEquals(1, LocalDataApi.getAllFloors("gw-floor").size());
    }

    /**
     * A server that reads the command, answers with another serial, then stays silent or closes.
     */
    private ServerSocket rawServer(final boolean hangUp) throws Exception {
        final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket client = socket.accept()) {
                DataInputStream in = new DataInputStream(client.getInputStream());
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                JSONObject request = new JSONObject(new String(frame, StandardCharsets.UTF_8));
                byte[] reply = new JSONObject().put("cmd", 12).put("serial", request.getInt("serial") + 1000)
                        .put("uid", request.getString("uid")).put("result", 0).put("floorId", "f1")
                        .toString().getBytes(StandardCharsets.UTF_8);
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
                if (!hangUp) {
                    Thread.sleep(10000);
                }
            } catch (Exception ignored) {
            }
        }).start();
        return socket;
    }

    @Test
    public void strayRepliesAreIgnoredAndFailuresReported() throws Exception {
        ServerSocket silent = rawServer(false);
        HostManager.saveHost(context, "gw-silent", "127.0.0.1:" + silent.getLocalPort());
        storeFloor("gw-silent", "f1");
        long start = System.currentTimeMillis();
        request().startDeleteFloor("f1", "gw-silent", "family-1");
        awaitReplies(1, 8000);
        // The reply with a serial nobody waits for did not count: the request timed out.
        assertEquals(BaseRequestModel.TIMEOUT, replies.get(0).getResult());
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(1, LocalDataApi.getAllFloors("gw-silent").size());
        silent.close();

        ServerSocket hangingUp = rawServer(true);
        HostManager.saveHost(context, "gw-closed", "127.0.0.1:" + hangingUp.getLocalPort());
        start = System.currentTimeMillis();
        request().startDeleteFloor("f1", "gw-closed", "family-1");
        awaitReplies(2, 8000);
        assertEquals(BaseRequestModel.NETWORK_ERROR, replies.get(1).getResult());
        assertTrue(System.currentTimeMillis() - start < 3000);
        hangingUp.close();
    }
}
