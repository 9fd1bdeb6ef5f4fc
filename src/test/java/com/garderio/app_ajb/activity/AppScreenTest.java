package com.garderio.app_ajb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.garderio.app_ajb.entity.UserInfo;
import com.garderio.app_ajb.storage.Storage;
import com.zenlavex.homemate.api.StandInServerTest;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * The app's screens, started with the extras the app passes, on the stand-in of StandInServerTest.
 * Alice's gateway gw-1 holds a door (d1, open, 90%), a motion sensor (d2), a lock (d3) and a window
 * (d4, offline), and she has messages of d1 and d2. signIn logs in through UserApi and stores the
 * user as the login screen does.
 */
public abstract class AppScreenTest extends StandInServerTest {

    @Before
    public void putDevices() throws Exception {
        server.put("gw-1", "device", device("d2", "Hall motion", 1700000200).put("deviceType", 26),
                device("d3", "Door lock", 1700000300).put("deviceType", 21),
                device("d4", "Window", 1700000400).put("deviceType", 47));
        // Each status is a copy of the first status row with new ids; s3 keeps all other values of
        // that row.
        server.put("gw-1", "deviceStatus", like("gw-1", "deviceStatus", "statusId", "s2", "deviceId", "d2", "value1", 0, "value4", 80),
                like("gw-1", "deviceStatus", "statusId", "s3", "deviceId", "d3"),
                like("gw-1", "deviceStatus", "statusId", "s4", "deviceId", "d4", "value1", 0, "online", 0));
        // m2 gives no deviceId, so it keeps the first message row's device.
        server.put("u-alice", "message", like("u-alice", "message", "messageId", "m2", "text", "closed", "updateTime", "2026-12-01 11:00:00"),
                like("u-alice", "message", "messageId", "m3", "deviceId", "d2", "deviceType", 26, "text", "motion",
                        "updateTime", "2026-12-01 12:00:00"));
    }

    /**
     * A copy of a uid's first row of a table, with the given keys set to the given values.
     */
    protected JSONObject like(String uid, String table, Object... pairs) throws Exception {
        // Copied through toString so that changes do not reach the stored row. With no row, get(0)
        // throws. pairs must alternate String key and value; an odd count throws
        // ArrayIndexOutOfBoundsException.
        JSONObject row = new JSONObject(server.rows(uid, table).get(0).toString());
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    protected void signIn(String account) throws Exception {
        // Every account signs in with "secret". A result of 0 is success.
        BaseEvent event = login(account, "secret");
        assertEquals(0, event.getResult());
        UserInfo user = new UserInfo();
        user.setUsername(account);
        user.setPwd("secret");
        user.setuId(event.getUid());
        // Stored so that screens reading Storage find the user.
        Storage.saveUsersInfo(user);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens the screen that the given one started last, with a copy of the intent it started it
     * with, as a phone hands it over (each screen gets its own copy of the extras).
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // This consumes the started intent, so following twice needs a second start. A null intent
        // here fails with NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        // Rewound so the copy is read from the start of the parcel.
        parcel.setDataPosition(0);
        return open(screen, Intent.CREATOR.createFromParcel(parcel));
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs only tasks already due; delayed ones wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper until the condition holds (at most 20 s).
     */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        // Unlike StandIns.await, this fails the test on timeout and never advances the looper
        // clock, so delayed messages do not run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The last command of a number the app sent.
     */
    protected JSONObject sent(int cmd) throws Exception {
        JSONObject last = null;
        for (JSONObject frame : server.received) {
            // Replies to the same cmd carry "result" and are skipped. Returns null if nothing was
            // sent.
            if (frame.getInt("cmd") == cmd && !frame.has("result")) {
                last = frame;
            }
        }
        return last;
    }

    protected static ListView list(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // Robolectric lays out no rows on its own: without this the list has no child views.
        shadowOf(list).populateItems();
        return list;
    }
}
