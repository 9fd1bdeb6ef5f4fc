/*
 * Logs in as ALICE before every test, then drives DeviceApi and DeviceControlApi calls for gateway
 * gw-1. Each test checks the answer codes and where each change landed: the server's rows through
 * server.rows and server.received, and the app's local copy through LocalDataApi, DBHelper queries
 * and AuthUnlockManager. Answers are collected by the base class's await helpers, and pushed
 * reports by listeners registered on DeviceApi, which are read back with take. The small helpers
 * turn list answers into event/data pairs, list local device ids in order, count local rows for a
 * query, and count the frames the server received for a command that carry a result.
 */
package com.zenlavex.homemate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.bo.AppUserLockAuth;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.dao.AuthUnlockManager;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseStatusEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import standin.SmartHomeServer;

/**
 * Alice's device jobs through DeviceApi as the app calls them, on her gateway gw-1 at the stand-in.
 */
public class DeviceApiTest extends StandInServerTest {

    @Before
    public void loginAsAlice() throws Exception {
        // Every test here needs a logged-in session; a nonzero result stops the test before any
        // device call is made.
        assertEquals(0, login(ALICE, "secret").getResult());
    }

    private static Object[] awaitList(Consumer<BaseResultListener.DataListListener> call) throws InterruptedException {
        // Adapts a DataListListener to the same two-slot shape as awaitData: index 0 holds the
        // event and index 1 holds only the first of the data values.
        return StandInServerTest.<Object[]>awaitAnswer(answers -> call.accept((event, data) -> answers.add(new Object[]{event, data[0]})));
    }

    /**
     * Reads gw-1's devices from local storage in the order LocalDataApi returns them, so tests can
     * assert on ordering as well as on membership.
     */
    private static List<String> deviceIds() {
        List<String> ids = new ArrayList<>();
        for (Device device : LocalDataApi.getAllDevices("gw-1")) {
            ids.add(device.getDeviceId());
        }
        return ids;
    }

    /**
     * Counts the rows that a raw SQL query returns in the app's local database and closes the
     * cursor before returning; an empty result gives 0.
     */
    private static int rows(String sql) {
        Cursor cursor = DBHelper.getDatabase().rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private int acks(int cmd) throws Exception {
        int acks = 0;
        for (JSONObject frame : server.received) {
            // A frame counts only if it both matches cmd and has a result key, so frames of the
            // same cmd without a result are ignored.
            acks += frame.getInt("cmd") == cmd && frame.has("result") ? 1 : 0;
        }
        return acks;
    }

    @Test
    public void devicesAreAddedModifiedAndDeleted() throws Exception {
        // added[1] is the created Device, which carries the id the server assigned; that id is
        // used below to check ordering.
        Object[] added = awaitData(l -> DeviceApi.createDevice(ALICE, "gw-1", 33, "ext-9", "0", "", "", l));
        assertEquals(33, ((Device) added[1]).getDeviceType());
        assertEquals(1, LocalDataApi.getDeviceStatus("gw-1", ((Device) added[1]).getDeviceId()).getOnline());
        // The overload with one more argument before the listener must also succeed, and its
        // device is one of the three counted at the end.
        assertEquals(0, ((BaseEvent) awaitData(l -> DeviceApi.createDevice(ALICE, "gw-1", 33, "ext-10", "0", "", "",
                "allone-1", l))[0]).getResult());
        assertEquals(0, await(l -> DeviceApi.modifyDevice(ALICE, "gw-1", "d1", "Back door", 46, "", "", l)).getResult());
        assertEquals(0, await(l -> DeviceApi.deleteDevice(ALICE, "gw-1", "d2", "", 46, l)).getResult());
        // Bob is not bound to gw-1: his delete fails and the device stays.
        assertEquals(SmartHomeServer.NOT_BOUND, await(l -> DeviceApi.deleteDevice(BOB, "gw-1", "d1", "", 46, l)).getResult());

        // Local order puts d1 before the first created device, and 3 is the count left after d2 is
        // removed.
        assertEquals(Arrays.asList("d1", ((Device) added[1]).getDeviceId()), deviceIds().subList(0, 2));
        assertEquals(3, deviceIds().size());
        assertEquals("Back door", LocalDataApi.getAllDevices("gw-1").get(0).getDeviceName());
        // The server keeps the second device row and marks it with delFlag 1, so a delete there
        // sets a flag rather than dropping the row.
        assertEquals(1, server.rows("gw-1", "device").get(1).getInt("delFlag"));
    }

    @Test
    public void gatewaySettingsResetAndUnbind() throws Exception {
        // The gateway row is fetched before the changes and read after them, so the check below
        // passes only if the server updates this same JSONObject in place.
        JSONObject gateway = server.rows("gw-1", "gateway").get(0);
        assertEquals(0, await(l -> DeviceApi.modifyHomeName(ALICE, "gw-1", "Cottage", l)).getResult());
        assertEquals(0, await(l -> DeviceApi.clockSync(ALICE, "gw-1", "gw-1", 8, 1, l)).getResult());
        // The home name and the 8 passed to clockSync are joined into one string, so a single
        // assertion checks both fields.
        assertEquals("Cottage/8", gateway.getString("homeName") + "/" + gateway.getString("timeZone"));
        // The new mode is stored locally under the gateway uid, and the query below looks it up by
        // name and uid.
        assertEquals(0, await(l -> DeviceApi.setFrequentlyMode(ALICE, "", "Night", "d1", "off", 0, 46, 1, 0, l)).getResult());
        assertEquals(1, rows("select * from frequentlyMode where name = 'Night' and uid = 'gw-1'"));
        // addCamera answers its ids as a list at index 1, and the first id must now be among
        // gw-1's local devices.
        Object[] camera = awaitList(l -> DeviceApi.addCamera(ALICE, "gw-1", 554, "cam-1", l));
        assertTrue(deviceIds().contains(((List<?>) camera[1]).get(0)));

        // reset empties gw-1's local device list, and the two-argument deleteDevice that follows
        // unbinds the gateway itself and removes its local record.
        assertEquals(0, await(l -> DeviceApi.reset(ALICE, "gw-1", 0, l)).getResult());
        assertTrue(LocalDataApi.getAllDevices("gw-1").isEmpty());
        assertEquals(0, await(l -> DeviceApi.deleteDevice(ALICE, "gw-1", l)).getResult());
        assertNull(LocalDataApi.getGatewayByUid("gw-1"));
        // Once the gateway is unbound, ALICE gets NOT_BOUND here, the same code BOB got earlier,
        // so the unbind also took effect on the server.
        assertEquals(SmartHomeServer.NOT_BOUND, await(l -> DeviceApi.modifyHomeName(ALICE, "gw-1", "Barn", l)).getResult());
    }

    @Test
    public void networkingReportsJoinedDevicesUntilStopped() throws Exception {
        assertEquals(0, await(l -> DeviceApi.searchDevice(ALICE, "gw-1", true, l)).getResult());
        // A second search while the first is still open is refused with NETWORKING.
        assertEquals(SmartHomeServer.NETWORKING, await(l -> DeviceApi.searchDevice(ALICE, "gw-1", true, l)).getResult());
        List<Object> joined = new ArrayList<>();
        // Plain joins come through onNewDevice and joins with camera info through onNewCamera;
        // both go into one list, so take can return either.
        DeviceApi.newDeviceReport(true, new OnNewDeviceListener() {
            @Override
            public void onNewDevice(Device device) {
                joined.add(device);
            }

            @Override
            public void onNewCamera(CameraInfo cameraInfo) {
                joined.add(cameraInfo);
            }
        });
        // join answers true while networking is open and false after searchDevice(false) closes
        // it, as the last assertion shows.
        assertTrue(server.join("gw-1", device("d7", "Porch", 1800000000), null));
        assertEquals("Porch", ((Device) take(joined)).getDeviceName());
        assertTrue(deviceIds().contains("d7"));
        // Passing a camera-info object with the join makes the report arrive as a CameraInfo
        // instead of a Device.
        assertTrue(server.join("gw-1", device("d8", "Camera", 1800000001), new JSONObject(
                "{cameraInfoId:'c8',deviceId:'d8',port:554,type:0,url:'',uid:'cam-8',user:'',password:'',delFlag:0}")));
        assertTrue(take(joined) instanceof CameraInfo);

        // With the listener cleared, the next join still succeeds on the server but nothing
        // reaches joined.
        DeviceApi.newDeviceReport(false, null);
        assertTrue(server.join("gw-1", device("d9", "Shed", 1800000002), null));
        // The sleep plus idling the main looper gives any late report time to be delivered before
        // the test checks that none came.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(joined.isEmpty());
        // Exactly two cmd 110 frames that carry a result are expected for the three joins above.
        assertEquals(2, acks(110));
        assertEquals(0, await(l -> DeviceApi.searchDevice(ALICE, "gw-1", false, l)).getResult());
        assertFalse(server.join("gw-1", device("d10", "Loft", 1800000003), null));
    }

    @Test
    public void controlSendsTheMeantOrderAndUnlockOpensTheLock() throws Exception {
        // The last frame the server received is this control request, and its order field must
        // read on for these arguments.
        assertEquals(0, await(l -> DeviceApi.controlDevice(ALICE, "gw-1", "d1", "link-1", 46, 1, 50, 3000, 0, l)).getResult());
        assertEquals("on", server.received.get(server.received.size() - 1).getString("order"));
        assertEquals(0, await(l -> DeviceControlApi.unlock("gw-1", "d1", 10, l)).getResult());
        JSONObject unlock = server.received.get(server.received.size() - 1);
        // The order and delayTime are joined so that one assertion checks both; the delay is the
        // 10 passed to unlock.
        assertEquals("unlock door/10", unlock.getString("order") + "/" + unlock.getInt("delayTime"));
        // After the unlock, value1 of the first status row reads 0 both on the server and in the
        // local copy, so the status change reached the app.
        assertEquals(0, server.rows("gw-1", "deviceStatus").get(0).getInt("value1"));
        assertEquals(0, LocalDataApi.getDeviceStatus("gw-1", "d1").getValue1());
        // An unknown device id makes unlock fail.
        assertEquals(SmartHomeServer.FAILED, await(l -> DeviceControlApi.unlock("gw-1", "d404", 10, l)).getResult());
    }

    @Test
    public void clothesHorseReportsItsStatusAndIsControlledSetAndQueried() throws Exception {
        // The loop below adds, for each part, a State field set to off and an empty StateTime,
        // which completes the row the server serves for c1.
        JSONObject status = new JSONObject("{clotheShorseStatusId:'cs1',deviceId:'c1',deviceType:58,motorPosition:0,"
                + "motorPositionTime:'',exceptionInfo:'',exceptionInfoTime:'',lightingTime:0,sterilizingTime:0,"
                + "heatDryingTime:0,windDryingTime:0}");
        for (String part : new String[]{"motor", "lighting", "sterilizing", "heatDrying", "windDrying", "mainSwitch"}) {
            status.put(part + "State", "off").put(part + "StateTime", "");
        }
        server.put("gw-1", "clotheShorseStatus", status);
        List<String> reported = new ArrayList<>();
        // Each report is flattened to uid/deviceId/deviceType followed by the status as JSON, so
        // plain string checks can test it.
        DeviceApi.deviceClotheShorseStatusReport((uid, deviceId, deviceType, clotheShorseStatus) ->
                reported.add(uid + "/" + deviceId + "/" + deviceType + new Gson().toJson(clotheShorseStatus)));
        server.reportClotheShorse("gw-1", "c1");
        assertTrue(take(reported).startsWith("gw-1/c1/58{"));

        assertEquals(0, await(l -> DeviceApi.clotheShorseControl("gw-1", ALICE, "c1", "", "", "lighting", "on", "", "", "",
                l)).getResult());
        assertTrue(take(reported).contains("\"lightingState\":\"on\""));
        assertEquals(0, await(l -> DeviceApi.clotheShorseTimeSet("gw-1", ALICE, "c1", 10, 20, 0, 1, l)).getResult());
        // The time-set also brings a report; it is taken here only to keep the list in step.
        take(reported);
        // The 20 given to the time-set shows up in downHole of the status object put on the
        // server, which is updated in place.
        assertEquals(20, status.getInt("downHole"));
        ClotheShorseStatusEvent query = (ClotheShorseStatusEvent) await(l -> DeviceApi.queryClotheShorseStatus(
                Collections.singletonList("c1"), l));
        assertTrue(new Gson().toJson(query.getStatuses()).contains("\"lightingState\":\"on\""));
        // Three cmd 120 frames that carry a result are expected, the same number as the reports
        // taken above.
        assertEquals(3, acks(120));
    }

    @Test
    public void lockAuthorisationsAreMadeRenamedResentCancelledAndRecordsCleared() throws Exception {
        // made[1] holds the created authorisations; the first is for u-bob, and its authorised id
        // is the key that resend and cancel use.
        Object[] made = awaitList(l -> DeviceApi.authUnlock("gw-1", "d1", "u-bob", "card-1", 1, 60, l));
        AppUserLockAuth auth = ((List<AppUserLockAuth>) made[1]).get(0);
        assertEquals("u-bob", auth.getUserId());
        assertNotNull(AuthUnlockManager.getInstance().getAuthUnlockData("d1"));
        String key = auth.getAuthorizedId();
        assertEquals(0, await(l -> DeviceApi.authSetName("gw-1", "d1", "u-bob", "Bobby", l)).getResult());
        assertEquals(0, await(l -> DeviceApi.authResendUnlock("gw-1", "d1", "u-alice", key, l)).getResult());
        JSONObject row = server.rows("gw-1", "authorizedUnlock").get(0);
        // The nickname and sendCount are joined, so one assertion checks both the rename and that
        // the resend counted once.
        assertEquals("Bobby/1", row.getString("nickName") + "/" + row.getInt("sendCount"));
        assertEquals(0, await(l -> DeviceApi.authCancelUnlock("gw-1", "d1", key, l)).getResult());
        assertNull(AuthUnlockManager.getInstance().getAuthUnlockData("d1"));
        // Cancelling the same key a second time fails once the authorisation and its local data
        // are gone.
        assertEquals(SmartHomeServer.FAILED, await(l -> DeviceApi.authCancelUnlock("gw-1", "d1", key, l)).getResult());

        // A lock record is put on the server so that clearing has something to mark; clearing sets
        // its delFlag instead of removing the row.
        server.put("gw-1", "doorLockRecord", new JSONObject("{recordId:'r1',deviceId:'d1',delFlag:0,updateTimeSec:1700000000}"));
        assertEquals(0, await(l -> DeviceApi.authClearRecord("gw-1", "Front door", 0, "u-alice", l)).getResult());
        assertEquals(1, server.rows("gw-1", "doorLockRecord").get(0).getInt("delFlag"));
    }

    /**
     * Builds a bind from d1's key 1 to the given device with the command on; every bind made here
     * shares d1 as its source.
     */
    private static RemoteBind bind(String bindedDeviceId) {
        RemoteBind remoteBind = new RemoteBind();
        remoteBind.setDeviceId("d1");
        remoteBind.setBindedDeviceId(bindedDeviceId);
        remoteBind.setKeyNo(1);
        remoteBind.setCommand("on");
        return remoteBind;
    }

    @Test
    public void remoteBindsAreAddedModifiedAndDeletedAndReported() throws Exception {
        List<Object[]> reports = new ArrayList<>();
        // A report listener must be registered before the call whose report it captures; each one
        // stores the succeeded binds and the failures.
        DeviceApi.addRemoteBindReport((uid, isAdd, result, binds, fails) -> reports.add(new Object[]{binds, fails}));
        // One bind targets ghost, so the add succeeds overall, but its report lists one failure
        // and only one bind is stored locally.
        assertEquals(0, await(l -> DeviceApi.addRemoteBind(ALICE, "gw-1", Arrays.asList(bind("d2"), bind("ghost")), l))
                .getResult());
        Object[] added = take(reports);
        RemoteBind made = ((List<RemoteBind>) added[0]).get(0);
        assertEquals(1, ((List<BindFail>) added[1]).size());
        assertEquals(1, rows("select * from remoteBind where delFlag = 0"));

        // made is the object from the report; its key number is changed and sent back to check
        // that modify carries the new value.
        made.setKeyNo(2);
        DeviceApi.modifyRemoteBindReport((uid, isAdd, result, binds, fails) -> reports.add(new Object[]{binds, fails}));
        assertEquals(0, await(l -> DeviceApi.modifyRemoteBind(ALICE, "gw-1", Collections.singletonList(made), l)).getResult());
        assertEquals(2, ((List<RemoteBind>) take(reports)[0]).get(0).getKeyNo());

        DeviceApi.deleteRemoteBindReport((uid, result, ids, fails) -> reports.add(new Object[]{ids, fails}));
        // Of the real id and ghost, only the real id is reported deleted, and ghost comes back as
        // one failure.
        assertEquals(0, await(l -> DeviceApi.deleteRemoteBind(ALICE, "gw-1", Arrays.asList(made.getRemoteBindId(), "ghost"),
                l)).getResult());
        Object[] deleted = take(reports);
        assertEquals(Collections.singletonList(made.getRemoteBindId()), deleted[0]);
        assertEquals(1, ((List<BindFail>) deleted[1]).size());
        assertEquals(0, rows("select * from remoteBind where delFlag = 0"));
        // The frames for cmds 143, 144 and 145 that carry a result must total three, matching the
        // three reports taken.
        assertEquals(3, acks(143) + acks(144) + acks(145));
    }
}
