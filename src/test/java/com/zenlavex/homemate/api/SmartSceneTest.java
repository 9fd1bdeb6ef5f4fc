/*
 * Runs the scene, scene-bind and linkage calls of SmartSceneApi as the logged-in ALICE against
 * gateway gw-1, waits for each call's listener to answer, and checks both the listener's result
 * and the local database, read directly through text(). JUnit runs the base class's setUp before
 * logIn, so every test starts with a fresh server and an empty local store. Report listeners add
 * their data arrays to reports. The tests read that list only after idling the main looper, so any
 * callbacks posted there have already run.
 */
package com.zenlavex.homemate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.SmartHomeServer;

/**
 * Scenes, scene binds with the gateway's reports, and linkages, through SmartSceneApi against the
 * stand-in gateway gw-1.
 */
public class SmartSceneTest extends StandInServerTest {
    /**
     * This is the uid that the base setUp binds to u-alice and fills with devices d1 and d2.
     */
    private static final String GW = "gw-1";
    /**
     * Each entry is the data array one report listener was given. JUnit makes a new instance for
     * each test, so the list starts empty every time.
     */
    private final List<Object[]> reports = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        // The password matches the MD5 that setUp stores for ALICE's account, and 0 is the success
        // result.
        assertEquals(0, login(ALICE, "secret").getResult());
    }

    @Test
    public void scenesAreCreatedModifiedAndDeleted() throws Exception {
        String sceneNo = scene("Night");
        // Joining the two columns with '|' lets one comparison check both the name and the pic
        // value of 2 that scene() sets.
        assertEquals("Night|2", text("select sceneName || '|' || pic from scene where sceneNo = ?", sceneNo));
        assertEquals(0, await(l -> SmartSceneApi.modifyScene(ALICE, GW, sceneNo, "Late night", 3, l)).getResult());
        assertEquals("Late night|3", text("select sceneName || '|' || pic from scene where sceneNo = ?", sceneNo));
        assertEquals(0, await(l -> SmartSceneApi.deleteScene(ALICE, GW, sceneNo, l)).getResult());
        assertTrue(LocalDataApi.getAllScenes(GW).isEmpty());
        // Once the scene is deleted, the same sceneNo is no longer accepted and the call returns
        // SmartHomeServer.FAILED.
        assertEquals(SmartHomeServer.FAILED, await(l -> SmartSceneApi.modifyScene(ALICE, GW, sceneNo, "Gone", 1, l)).getResult());
    }

    @Test
    public void sceneBindsAreAddedModifiedAndDeletedWithReports() throws Exception {
        String sceneNo = scene("Away");
        // Both report listeners are registered before the calls, so that reports caused by those
        // calls are recorded.
        SmartSceneApi.modifySceneBindReport((event, data) -> reports.add(data));
        SmartSceneApi.deleteSceneBindReport((event, data) -> reports.add(data));
        assertEquals(0, await(l -> SmartSceneApi.addSceneBind(ALICE, GW, Arrays.asList(bind(sceneNo, 1, "d1"), bind(sceneNo, 2, "d2")), l)).getResult());
        // The binds read back carry the sceneBindId values that the later modify and delete
        // requests need.
        List<SceneBind> binds = LocalDataApi.getSceneBindsByScene(GW, sceneNo);
        assertEquals(2, binds.size());

        binds.get(0).setCommand("off");
        // Only the first bind is sent, as a one-element subList, and it carries the command that
        // was changed on the local object.
        assertEquals(0, await(l -> SmartSceneApi.modifySceneBind(ALICE, GW, binds.subList(0, 1), l)).getResult());
        // Reading get(0) again relies on getSceneBindsByScene giving the binds in the same order
        // both times.
        assertEquals("off", LocalDataApi.getSceneBindsByScene(GW, sceneNo).get(0).getCommand());

        List<String> ids = Arrays.asList(binds.get(0).getSceneBindId(), binds.get(1).getSceneBindId());
        assertEquals(0, await(l -> SmartSceneApi.deleteSceneBind(ALICE, GW, ids, l)).getResult());
        assertTrue(LocalDataApi.getSceneBindsByScene(GW, sceneNo).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The modify report hands on the changed bind, the delete report the deleted ids.
        assertEquals(2, reports.size());
        assertEquals("off", ((SceneBind) ((List<?>) reports.get(0)[0]).get(0)).getCommand());
        assertEquals(ids, reports.get(1)[0]);
    }

    @Test
    public void aBindReportWithFailuresReachesTheListenerAndIsAcknowledged() throws Exception {
        String sceneNo = scene("Home");
        SmartSceneApi.addSceneBindReport((event, data) -> reports.add(data));
        // The second bind names a scene that does not exist, yet the request as a whole still
        // returns 0.
        assertEquals(0, await(l -> SmartSceneApi.addSceneBind(ALICE, GW, Arrays.asList(bind(sceneNo, 1, "d1"), bind("no-such-scene", 2, "d2")), l)).getResult());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reports.size());
        assertEquals(1, ((List<?>) reports.get(0)[0]).size());
        assertEquals(1, ((List<?>) reports.get(0)[1]).size());
        assertEquals(1, LocalDataApi.getSceneBindsByScene(GW, sceneNo).size());
        // The scan runs once, when awaitAnswer calls it. The frame with cmd 39 and a result field
        // must therefore already be in server.received, since take only idles the looper and
        // waits.
        JSONObject ack = StandInServerTest.<JSONObject>awaitAnswer(answers -> {
            for (JSONObject frame : server.received) {
                if (frame.optInt("cmd") == 39 && frame.has("result")) {
                    answers.add(frame);
                }
            }
        });
        assertEquals(GW, ack.getString("uid"));
    }

    @Test
    public void linkagesAreAddedSetActivatedAndDeleted() throws Exception {
        Object[] added = StandInServerTest.<Object[]>awaitAnswer(answers -> SmartSceneApi.addLinkageTask(ALICE, GW, "Door opens",
                Collections.singletonList(condition("d1", 1)), Collections.singletonList(output("d2")), (event, data) -> answers.add(data)));
        // The first element of the listener's data is the new Linkage, whose id the later calls
        // use.
        String linkageId = ((Linkage) added[0]).getLinkageId();
        assertEquals(1, LocalDataApi.getAllLinkages(GW).size());
        LinkageCondition condition = LocalDataApi.getLinkageConditionsByLinkageId(GW, linkageId).get(0);
        List<LinkageOutput> outputs = LocalDataApi.getLinkageOutputsByLinkageId(GW, linkageId);
        assertEquals(1, outputs.size());

        condition.setValue(0);
        List<LinkageCondition> none = Collections.emptyList();
        List<LinkageOutput> noOutputs = Collections.emptyList();
        // A d2 condition is added, the changed d1 condition is passed in the list holding
        // condition, and the existing outputs are passed in the list holding outputs. The listener
        // keeps only the event and the added-conditions list.
        Object[] set = StandInServerTest.<Object[]>awaitAnswer(answers -> SmartSceneApi.setLinkageTask(ALICE, GW, linkageId, "Door opens at night",
                Collections.singletonList(condition("d2", 1)), noOutputs, none, outputs, Collections.singletonList(condition), noOutputs,
                (event, addedConditions, addedOutputs, c, o, k, e) -> answers.add(new Object[]{event, addedConditions})));
        assertEquals(0, ((BaseEvent) set[0]).getResult());
        assertEquals(1, ((List<?>) set[1]).size());
        assertEquals("Door opens at night", text("select linkageName from linkage where linkageId = ?", linkageId));
        // The values are ordered by deviceId, so d1's changed value 0 comes before the added d2's
        // value 1, giving "0,1".
        assertEquals("0,1", text("select group_concat(value) from (select value from linkageCondition where linkageId = ? order by deviceId)", linkageId));
        assertTrue(LocalDataApi.getLinkageOutputsByLinkageId(GW, linkageId).isEmpty());

        assertEquals(0, await(l -> SmartSceneApi.activateLinkageTask(ALICE, GW, linkageId, 1, l)).getResult());
        // text() reads the column with getString, so the stored activation flag of 1 compares as
        // "1".
        assertEquals("1", text("select isPause from linkage where linkageId = ?", linkageId));
        assertEquals(0, await(l -> SmartSceneApi.deleteLinkageTask(ALICE, GW, linkageId, l)).getResult());
        assertTrue(LocalDataApi.getAllLinkages(GW).isEmpty());
        assertTrue(LocalDataApi.getLinkageConditionsByLinkageId(GW, linkageId).isEmpty());
        // Once deleted, the linkage can no longer be activated.
        assertEquals(SmartHomeServer.FAILED, await(l -> SmartSceneApi.activateLinkageTask(ALICE, GW, linkageId, 0, l)).getResult());
    }

    private String scene(String name) throws InterruptedException {
        // awaitData packs the event and the data into one array, so created[1] is the Scene the
        // server made, created with pic 2.
        Object[] created = awaitData(l -> SmartSceneApi.createScene(ALICE, GW, name, 2, l));
        assertEquals(0, ((BaseEvent) created[0]).getResult());
        return ((Scene) created[1]).getSceneNo();
    }

    private static SceneBind bind(String sceneNo, int itemId, String deviceId) {
        SceneBind bind = new SceneBind();
        bind.setSceneNo(sceneNo);
        bind.setItemId(itemId);
        bind.setDeviceId(deviceId);
        bind.setCommand("on");
        return bind;
    }

    private static LinkageCondition condition(String deviceId, int value) {
        LinkageCondition condition = new LinkageCondition();
        condition.setDeviceId(deviceId);
        condition.setValue(value);
        return condition;
    }

    private static LinkageOutput output(String deviceId) {
        LinkageOutput output = new LinkageOutput();
        output.setDeviceId(deviceId);
        output.setCommand("on");
        return output;
    }

    private static String text(String sql, String arg) {
        Cursor cursor = DBHelper.getDatabase().rawQuery(sql, new String[]{arg});
        // If the query returns no rows, moveToFirst fails and text() gives null; the cursor is
        // closed in either case.
        String text = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return text;
    }
}
