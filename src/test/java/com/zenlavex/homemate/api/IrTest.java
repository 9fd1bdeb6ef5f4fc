package com.zenlavex.homemate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.core.JsonParser;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.sync.SyncUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.SmartHomeServer;

/**
 * The keys of infrared device ir-1 (its device id is its uid) through IrApi, on the stand-in and here.
 */
public class IrTest extends StandInServerTest {
    private static final String DEV = "ir-1";

    /**
     * Runs a query returning one value with DEV bound to its single placeholder; null when no row
     * matches.
     */
    private static String column(String sql) {
        Cursor cursor = DBHelper.getDatabase().rawQuery(sql, new String[]{DEV});
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    /**
     * Looks a key up by name, so a rename shows as the old name missing and the new one present.
     */
    private static boolean hasKey(String name) {
        return LocalDataApi.getDeviceIr(DEV, DEV, name) != null;
    }

    @Test
    public void keysAreCreatedRenamedAndDeleted() throws Exception {
        Object[] power = awaitData(l -> IrApi.createIrKey(ALICE, DEV, "k1", "Power", l));
        assertEquals(0, ((BaseEvent) power[0]).getResult());
        assertEquals("k1", ((DeviceIr) power[1]).getDeviceIrId());
        assertTrue(hasKey("Power"));
        Object[][] volume = new Object[1][];
        // This createIrKey overload hands its listener an array of data; the wrapping lambda keeps
        // that array in volume, then passes the event on so await returns.
        assertEquals(0, await(l -> IrApi.createIrKey(ALICE, DEV, "k2", "Volume", 5, "gw-1", 2, 1, (event, data) -> {
            volume[0] = data;
            l.onResultReturn(event);
        })).getResult());
        assertEquals("k2", ((DeviceIr) volume[0][0]).getDeviceIrId());
        // This overload also yields a KKIr, stored in kkIr with delFlag 0 as the next line checks.
        assertTrue(volume[0][1] instanceof KKIr);
        assertEquals("0", column("select delFlag from kkIr where kkIrId = 'k2' and uid = ?"));
        // Both overloads put their key on the server's deviceIr table.
        assertEquals(2, server.rows(DEV, "deviceIr").size());

        assertEquals(0, await(l -> IrApi.modifyIrKey(ALICE, DEV, "k1", "On/Off", l)).getResult());
        assertEquals(0, await(l -> IrApi.modifyIrKey(ALICE, DEV, "k2", "2", "Vol+", l)).getResult());
        assertTrue(hasKey("On/Off") && hasKey("Vol+"));
        assertFalse(hasKey("Power") || hasKey("Volume"));

        assertEquals(0, await(l -> IrApi.deleteIrKey(ALICE, DEV, "k1", l)).getResult());
        assertFalse(hasKey("On/Off"));
        assertTrue(hasKey("Vol+"));
        // The longer delete overload flips k2's kkIr row to delFlag 1 rather than removing it,
        // while the device's deviceIr list ends empty.
        assertEquals(0, await(l -> IrApi.deleteIrKey(ALICE, DEV, "k2", "r5", 2, l)).getResult());
        assertTrue(LocalDataApi.getDeviceIrs(DEV, DEV).isEmpty());
        assertEquals("1", column("select delFlag from kkIr where kkIrId = 'k2' and uid = ?"));
    }

    @Test
    public void learnedCodesAreHeardAndLearningStops() throws Exception {
        assertEquals(0, await(l -> IrApi.irDeviceToLearn(ALICE, DEV, "k3", "1", l)).getResult());
        // The learned-result listener is registered before the server sends the code, so the
        // pushed result cannot arrive unheard; checked exceptions from learn become AssertionError
        // so they fail the test.
        BaseEvent learnt = await(l -> {
            IrApi.irLearnedResult(l);
            try {
                assertTrue(server.learn(DEV, "a1b2c3"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(0, learnt.getResult());
        // The six-character code a1b2c3 is stored with length 3.
        assertEquals("3", column("select length from deviceIr where deviceIrId = 'k3' and uid = ?"));

        assertEquals(0, await(l -> IrApi.irDeviceToLearn(ALICE, DEV, "k4", "2", 2, "gw-1", "r5", l)).getResult());
        assertEquals(0, await(l -> IrApi.irDeviceToOut(ALICE, DEV, "k4", l)).getResult());
        // After irDeviceToOut the server refuses a learned code for the device, and a second
        // irDeviceToOut fails.
        assertFalse(server.learn(DEV, "d4"));
        assertEquals(SmartHomeServer.FAILED, await(l -> IrApi.irDeviceToOut(ALICE, DEV, "k4", l)).getResult());
    }

    @Test
    public void aFailedReplyLeavesTheLocalKeyAlone() throws Exception {
        JSONArray rows = new JSONArray().put(new JSONObject("{deviceIrId:'k9',deviceId:'" + DEV + "',length:0,ir:'',"
                + "order:'',keyName:'Mute',deviceAddress:'',delFlag:0,updateTime:'2026-12-01 10:00:00'}"));
        SyncUtil.syncByType(context, DEV, "deviceIr", JsonParser.parseList(context, DEV, "deviceIr", rows));

        assertEquals(SmartHomeServer.FAILED, await(l -> IrApi.modifyIrKey(ALICE, DEV, "k9", "Quiet", l)).getResult());
        assertEquals(SmartHomeServer.FAILED, await(l -> IrApi.deleteIrKey(ALICE, DEV, "k9", l)).getResult());
        assertNotNull(LocalDataApi.getDeviceIr(DEV, DEV, "Mute"));
        assertNull(LocalDataApi.getDeviceIr(DEV, DEV, "Quiet"));
    }
}
