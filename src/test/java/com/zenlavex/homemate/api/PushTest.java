/*
 * Checks the app's side of server pushes after a login. Property reports are stored, answered and
 * handed to each registered listener. Info pushes reach their listener and are answered, and push
 * settings are written to the server and kept locally. Pushes arrive asynchronously, so each test
 * polls with awaitUntil and looks for the app's answer among the frames the server received.
 */
package com.zenlavex.homemate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Pushed property reports and info messages reach their listeners and are answered; push settings
 * are kept by the server and stored locally.
 */
public class PushTest extends StandInServerTest {
    /**
     * A status report for d1; its payload is a nested JSON string carrying type 3.
     */
    private static final String STATUS = "{statusId:'s1',deviceId:'d1',value1:0,value2:2,value3:3,value4:80,online:1,"
            + "alarmType:1,statusType:5,payload:'{\"type\":3,\"deviceId\":\"d1\"}'}";

    @Before
    public void logIn() throws Exception {
        assertEquals(0, login(ALICE, "secret").getResult());
    }

    @Test
    public void propertyReportIsStoredAnsweredAndHeard() throws Exception {
        List<String> heard = new ArrayList<>();
        DeviceApi.devicePropertyReport(
                (uid, deviceId, deviceType, appDeviceId, statusType, v1, v2, v3, v4, alarmType, payload) ->
                        heard.add(uid + " " + deviceId + " " + deviceType + " " + appDeviceId + " " + statusType
                                + " " + v1 + v2 + v3 + " " + v4 + " " + alarmType + " " + payload.getType()), true);
        // reportStatus returns the serial that the app's answer, cmd 150 with result 0, has to
        // echo.
        int serial = server.reportStatus("gw-1", new JSONObject(STATUS));
        awaitUntil(() -> !heard.isEmpty() && answered(150, serial));
        // v1, v2 and v3 print joined as 023, then v4 80, alarmType 1 and payload type 3.
        // deviceType 46 and appDeviceId 1 are not in STATUS, so they come from the device stored
        // at login.
        assertEquals("[gw-1 d1 46 1 5 023 80 1 3]", heard.toString());
        assertEquals(80, LocalDataApi.getDeviceStatus("gw-1", "d1").getValue4());
    }

    @Test
    public void removedListenerHearsNoReports() throws Exception {
        List<String> heard = new ArrayList<>();
        List<String> removedHeard = new ArrayList<>();
        // Removal passes the same listener instance that was registered.
        OnPropertyReportListener removed = (uid, deviceId, t, a, s, v1, v2, v3, v4, alarm, p) -> removedHeard.add(deviceId);
        DeviceApi.devicePropertyReport(removed, true);
        DeviceApi.devicePropertyReport((uid, deviceId, t, a, s, v1, v2, v3, v4, alarm, p) -> heard.add(deviceId), true);
        DeviceApi.devicePropertyReport(removed, false);
        server.reportStatus("gw-1", new JSONObject(STATUS));
        awaitUntil(() -> !heard.isEmpty());
        assertTrue(removedHeard.isEmpty());
    }

    @Test
    public void infoPushReachesTheListenerAndIsAnswered() throws Exception {
        List<InfoPushMsg> heard = new ArrayList<>();
        PushApi.infoPush(heard::add);
        int serial = server.pushInfo("u-alice", 1, "Front door opened",
                new JSONObject("{deviceId:'d1',time:1700000300,deviceType:46}"));
        // An info push is answered with cmd 151 echoing its serial.
        awaitUntil(() -> !heard.isEmpty() && answered(151, serial));
        assertEquals("Front door opened", heard.get(0).getText());
        assertEquals(1700000300, heard.get(0).getPushPropertyReportInfo().getTime());
    }

    @Test
    public void sensorPushSettingIsKeptAndReadBack() throws Exception {
        List<BaseEvent> results = new ArrayList<>();
        // Sends isPush 1 then 0, waiting for each result before the next, so the stored setting
        // ends at 0.
        for (int isPush = 1; isPush >= 0; isPush--) {
            int before = results.size();
            PushApi.sensorTimerPushSetting(3, "d1", 0, isPush, "22:00", "06:30", 0b1111111, (e, data) -> results.add(e));
            awaitUntil(() -> results.size() > before);
        }
        assertEquals(0, results.get(1).getResult());
        MessagePush setting = LocalDataApi.getMessagePushByDeviceId("d1");
        assertEquals(0, setting.getIsPush());
        assertEquals("22:00 06:30 127", setting.getStartTime() + " " + setting.getEndTime() + " " + setting.getWeek());
        // Two settings for d1 leave one server row, so the second replaced the first.
        assertEquals(1, server.rows("u-alice", "messagePush").size());
    }

    /**
     * Scans every received frame for one with this cmd and serial and result 0; a frame without
     * result counts as -1.
     */
    private boolean answered(int cmd, int serial) {
        for (JSONObject frame : server.received) {
            if (frame.optInt("cmd") == cmd && frame.optInt("serial") == serial && frame.optInt("result", -1) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls for up to 20 seconds, idling the main looper each turn so callbacks posted to it run.
     * On timeout it returns without failing, and the assertions after it report the failure.
     */
    private static void awaitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
