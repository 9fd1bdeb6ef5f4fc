package com.zenlavex.homemate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.JsonParser;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequestModel;
import com.zenlavex.homemate.model.sync.SyncUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.SmartHomeServer;

/**
 * Floors, rooms and timers of gateway gw-1 through HouseApi and TimerApi, on the stand-in and here,
 * and what comes back when a server answers wrongly, stays silent or hangs up.
 */
public class HouseAndTimerTest extends StandInServerTest {
    /**
     * Gateway uid that every house and timer call targets; the local timing query also binds it as
     * the uid column.
     */
    private static final String GW = "gw-1";

    /**
     * Sets only the name and leaves the floor id empty; addFloorAndRoom fills that in, which the
     * names() check below depends on.
     */
    private static Room room(String name) {
        Room room = new Room();
        room.setRoomName(name);
        return room;
    }

    /**
     * Renders rooms as name@floorId in list order, e.g. [Kitchen@f1, Hall@f1], so one string
     * compare checks names, floor ids and order together.
     */
    private static String names(List<Room> rooms) {
        List<String> names = new ArrayList<>();
        for (Room room : rooms) {
            names.add(room.getRoomName() + "@" + room.getFloorId());
        }
        return names.toString();
    }

    @Test
    public void floorsAndRoomsAreAddedRenamedAndDeleted() throws Exception {
        Floor ground = new Floor();
        ground.setFloorName("Ground");
        HashMap<Floor, List<Room>> floorAndRooms = new HashMap<>();
        floorAndRooms.put(ground, Arrays.asList(room("Kitchen"), room("Hall")));
        // awaitData returns the event at index 0 and the call's data at index 1, here the list of
        // created floors carrying the id the server gave.
        Object[] added = awaitData(l -> HouseApi.addFloorAndRoom(ALICE, GW, new ArrayList<>(Arrays.asList(floorAndRooms)), l));
        assertEquals(0, ((BaseEvent) added[0]).getResult());
        String floorId = ((List<Floor>) added[1]).get(0).getFloorId();
        assertEquals(1, server.rows(GW, "floor").size());
        assertEquals("Ground", LocalDataApi.getAllFloors(GW).get(0).getFloorName());
        List<Room> rooms = LocalDataApi.getRoomsByFloor(GW, floorId);
        // Both rooms were stored under the server's floor id, in the order the list gave them.
        assertEquals("[Kitchen@" + floorId + ", Hall@" + floorId + "]", names(rooms));

        // createRoom is handed the room id itself, so the stored room keeps r-attic; the count of
        // 3 is the two earlier rooms plus this one.
        Room attic = (Room) awaitData(l -> HouseApi.createRoom(ALICE, GW, "r-attic", "Attic", l))[1];
        assertEquals("r-attic", attic.getRoomId());
        assertEquals(3, LocalDataApi.getAllRooms(GW).size());

        String kitchenId = rooms.get(0).getRoomId();
        Room renamed = (Room) awaitData(l -> HouseApi.modifyRoom(ALICE, GW, kitchenId, floorId, "Galley", l))[1];
        assertEquals("Galley", renamed.getRoomName());
        assertEquals("[Galley@" + floorId + ", Hall@" + floorId + "]", names(LocalDataApi.getRoomsByFloor(GW, floorId)));
        Floor first = (Floor) awaitData(l -> HouseApi.modifyFloor(ALICE, GW, floorId, "First", l))[1];
        assertEquals("First", first.getFloorName());
        assertEquals("First", LocalDataApi.getAllFloors(GW).get(0).getFloorName());

        // Each room delete must report result 0 on its own before the floor that held them is
        // deleted.
        for (Room room : LocalDataApi.getAllRooms(GW)) {
            assertEquals(0, await(l -> HouseApi.deleteRoom("u-alice", GW, room.getRoomId(), l)).getResult());
        }
        assertTrue(LocalDataApi.getAllRooms(GW).isEmpty());
        assertEquals(0, await(l -> HouseApi.deleteFloor("u-alice", GW, floorId, l)).getResult());
        assertTrue(LocalDataApi.getAllFloors(GW).isEmpty());
        // The floor delete reaches the server's floor table as well as the local store.
        assertTrue(server.rows(GW, "floor").isEmpty());
    }

    /**
     * The column argument is pasted into the SQL, so callers can pass expressions such as hour ||
     * ':' || minute. It returns null when gw-1 has no timing row.
     */
    private static String timer(String column) {
        Cursor cursor = DBHelper.getDatabase().rawQuery("select " + column + " from timing where uid = ?", new String[]{GW});
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    @Test
    public void timersAreAddedModifiedActivatedAndDeleted() throws Exception {
        Object[] added = awaitData(l -> TimerApi.createTimingTask(GW, "u-alice", "d1", "Wake", 0, 7, 30, 0, 1,
                1, 1, 0x7f, "k1", 0, 0, "m", l));
        assertEquals(0, ((BaseEvent) added[0]).getResult());
        // The data at index 1 is the created Timing, whose id must match the stored row.
        String timerId = ((Timing) added[1]).getTimingId();
        assertEquals(timerId, timer("timingId"));
        // The 7 and 30 passed above land in hour and minute, and 0x7f is stored as week 127, with
        // isPause 0.
        assertEquals("7:30:127:0", timer("hour || ':' || minute || ':' || week || ':' || isPause"));

        // modifyTimingTask is not given the timer id, yet the one stored row takes the new name
        // and time.
        assertEquals(0, await(l -> TimerApi.modifyTimingTask(GW, "u-alice", "d1", "Rise", 0, 6, 45, 0, 1,
                1, 1, 0x1f, "k1", 0, 0, "m", l)).getResult());
        assertEquals("Rise 6:45", timer("name || ' ' || hour || ':' || minute"));
        // activateTimingTask with 0 leaves isPause at 1 both in the local row and in the server's
        // row.
        assertEquals(0, await(l -> TimerApi.activateTimingTask(GW, "u-alice", timerId, 0, l)).getResult());
        assertEquals("1", timer("isPause"));
        assertEquals(1, server.rows(GW, "timing").get(0).getInt("isPause"));

        assertEquals(0, await(l -> TimerApi.deleteTimingTask(GW, "u-alice", timerId, l)).getResult());
        // timer() does not filter on delFlag, so null here means the row itself is gone, not just
        // flagged.
        assertNull(timer("timingId"));
        assertTrue(LocalDataApi.getAllTimings(GW).isEmpty());
    }

    @Test
    public void aFailedReplyLeavesTheLocalStoreAlone() throws Exception {
        JSONArray rows = new JSONArray().put(new JSONObject("{roomId:'r1',floorId:'f1',roomName:'Den',delFlag:0,"
                + "updateTime:'2026-12-01 10:00:00'}"));
        SyncUtil.syncByType(context, GW, "room", JsonParser.parseList(context, GW, "room", rows));

        Object[] failed = awaitData(l -> HouseApi.modifyRoom(ALICE, GW, "r1", "f1", "Study", l));
        assertEquals(SmartHomeServer.FAILED, ((BaseEvent) failed[0]).getResult());
        // A failed modify carries no room as its data.
        assertNull(failed[1]);
        assertEquals(SmartHomeServer.FAILED, await(l -> HouseApi.deleteRoom("u-alice", GW, "r1", l)).getResult());
        // The name is still Den and the floor still f1, so neither failed call touched the row.
        assertEquals("[Den@f1]", names(LocalDataApi.getAllRooms(GW)));

        // A floor the server does not hold: its error comes back and nothing changes here.
        storeFloor(GW, "f2");
        assertEquals(SmartHomeServer.FAILED, await(l -> HouseApi.deleteFloor("u-alice", GW, "f2", l)).getResult());
        assertEquals(1, LocalDataApi.getAllFloors(GW).size());
    }

    /**
     * Seeds one floor row for any uid through the sync path, without involving the server.
     */
    private void storeFloor(String uid, String floorId) throws Exception {
        JSONArray rows = new JSONArray().put(new JSONObject("{floorId:'" + floorId + "',floorName:'Ground',delFlag:0,"
                + "updateTime:'2026-12-01 10:00:00'}"));
        SyncUtil.syncByType(context, uid, "floor", JsonParser.parseList(context, uid, "floor", rows));
    }

    /**
     * A server that reads the command, answers with another serial, then stays silent or closes.
     */
    private static ServerSocket rawServer(final boolean hangUp) throws Exception {
        // Binds a free loopback port with a backlog of 1; callers save that port as the gateway's
        // host.
        final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket client = socket.accept()) {
                DataInputStream in = new DataInputStream(client.getInputStream());
                // Reads one frame: a big-endian 4-byte length from readInt, then exactly that many
                // bytes of UTF-8 JSON.
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                JSONObject request = new JSONObject(new String(frame, StandardCharsets.UTF_8));
                // The reply copies the uid and claims result 0 for floor f1, but its serial is the
                // request's plus 1000, e.g. 7 becomes 1007, so no waiting request matches it.
                byte[] reply = new JSONObject().put("cmd", 12).put("serial", request.getInt("serial") + 1000)
                        .put("uid", request.getString("uid")).put("result", 0).put("floorId", "f1")
                        .toString().getBytes(StandardCharsets.UTF_8);
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
                // With hangUp false the thread holds the connection for 10 seconds, well past the
                // request's wait; with true, try-with-resources closes it right after the reply.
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
        // The local floor gives gw-silent a row that a wrongly applied stray reply would visibly
        // remove.
        HostManager.saveHost(context, "gw-silent", "127.0.0.1:" + silent.getLocalPort());
        storeFloor("gw-silent", "f1");
        long start = System.currentTimeMillis();
        // The reply with a serial nobody waits for does not count: the request times out.
        assertEquals(BaseRequestModel.TIMEOUT, await(l -> HouseApi.deleteFloor("u-alice", "gw-silent", "f1", l)).getResult());
        // At least 3000 ms passed, so the result came from the timeout and not from the stray
        // reply.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        // The stray reply claimed success for f1, yet the local floor is still there.
        assertEquals(1, LocalDataApi.getAllFloors("gw-silent").size());
        silent.close();

        ServerSocket hangingUp = rawServer(true);
        HostManager.saveHost(context, "gw-closed", "127.0.0.1:" + hangingUp.getLocalPort());
        start = System.currentTimeMillis();
        assertEquals(BaseRequestModel.NETWORK_ERROR, await(l -> HouseApi.deleteFloor("u-alice", "gw-closed", "f1", l)).getResult());
        // Under 3000 ms: the closed connection is reported as a network error at once, without
        // waiting out the timeout.
        assertTrue(System.currentTimeMillis() - start < 3000);
        hangingUp.close();
    }
}
