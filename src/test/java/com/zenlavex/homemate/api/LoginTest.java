package com.zenlavex.homemate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.SmartHomeServer;
/**
 * Log in and sync, log in again and sync what changed, log out.
 */
public class LoginTest extends StandInServerTest {

    @Test
    public void loginSyncsTheUsersDataAndRefusesWrongPasswords() throws Exception {
        // A wrong password and an empty user name both give result 12, and nothing is synced.
        assertEquals(12, login(ALICE, "wrong").getResult());
        assertTrue(LocalDataApi.getAllDevices("gw-1").isEmpty());
        assertEquals(12, login("", "secret").getResult());

        BaseEvent event = login(ALICE, "secret");
        assertEquals(0, event.getResult());
        assertEquals("gw-1", event.getUid());
        assertEquals(2, LocalDataApi.getAllDevices("gw-1").size());
        assertEquals(90, LocalDataApi.getDeviceStatus("gw-1", "d1").getValue4());
        assertEquals("u-alice", LocalDataApi.getAccount(ALICE).getUserId());
        assertEquals("v2.1", LocalDataApi.getGatewayByUid("gw-1").getSoftwareVersion());
        assertEquals("opened", LocalDataApi.getMessagesByUserId("u-alice").get(0).getText());

        // The second login reads only what changed since the first.
        server.delete("gw-1", "device", "d2");
        // d3's update time is set after the first sync, so the second login must pick it up.
        server.put("gw-1", "device", device("d3", "Kitchen", 1800000000));
        // The frame count before the second login, so that only its frames are examined below.
        int before = server.received.size();
        assertEquals(0, login(ALICE, "secret").getResult());
        // Deleting d2 on the server also removed its local status.
        assertNull(LocalDataApi.getDeviceStatus("gw-1", "d2"));
        List<String> names = new ArrayList<>();
        for (Device device : LocalDataApi.getAllDevices("gw-1")) {
            names.add(device.getDeviceName());
        }
        assertEquals("[Front door, Kitchen]", names.toString());
        List<String> read = new ArrayList<>();
        for (JSONObject frame : server.received.subList(before, server.received.size())) {
            // Frames with cmd 4 are the table reads; the second login asked only for gw-1's device
            // table.
            if (frame.getInt("cmd") == 4) {
                read.add(frame.getString("uid") + "/" + frame.getString("tableName"));
            }
        }
        assertEquals("[gw-1/device]", read.toString());

        List<InfoPushMsg> heard = new ArrayList<>();
        // The listener is registered before logout, so the empty list at the end shows the push
        // was not delivered.
        PushApi.infoPush(heard::add);
        assertEquals(0, await(l -> UserApi.logout(ALICE, null, 0, l)).getResult());
        assertNull(UserCache.getCurrentUserId(context));
        server.pushInfo("u-alice", 1, "Front door opened", new JSONObject("{deviceId:'d1',time:1700000300,deviceType:46}"));
        // After logging out, a second logout is refused with FAILED.
        assertEquals(SmartHomeServer.FAILED, await(l -> UserApi.logout(ALICE, null, 0, l)).getResult());
        assertTrue(heard.isEmpty());
    }
}
