/*
 * Checks the local store with no server: rows are written as JSON text, parsed by
 * JsonParser.parseList and written with SyncUtil.syncByType, the path the login load uses. The
 * tests then read them back through LocalDataApi and through the linkage and device-sorting tools.
 * Robolectric supplies the application context, and setUp stores it in ViHomeApplication.context
 * before any test runs.
 */
package com.zenlavex.homemate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.core.JsonParser;
import com.zenlavex.homemate.model.sync.SyncUtil;
import com.zenlavex.homemate.util.DeviceSort;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.LinkageTool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * A gateway's tables synced page by page, as the login load hands them on, then read back as the
 * app reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    /**
     * Uid of every synced row and every local read.
     */
    private static final String UID = "gw-0001";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // As the app's Application does.
        ViHomeApplication.context = context;
    }

    /**
     * Joins the row strings into one JSON array text, e.g. [{...}, {...}], parses it as the
     * table's objects and returns syncByType's result. The tests show that result is the page's
     * newest update time in milliseconds, and 0 for an empty page.
     */
    private long sync(String table, String... rows) throws Exception {
        List<?> list = JsonParser.parseList(context, UID, table, new JSONArray(Arrays.asList(rows).toString()));
        return SyncUtil.syncByType(context, UID, table, list);
    }

    /**
     * appDeviceId is the type times 10 (46 gives 460) and model is m plus the type; time is in
     * seconds, as updateTimeSec.
     */
    private static String device(String id, int type, String name, String extAddr, int delFlag, long time) {
        return "{deviceId:'" + id + "',endpoint:1,profileID:260,appDeviceId:" + (type * 10) + ",deviceType:" + type
                + ",zoneId:0,roomId:'r1',irDeviceId:'',extAddr:'" + extAddr + "',deviceName:'" + name
                + "',company:'acme',model:'m" + type + "',delFlag:" + delFlag + ",updateTimeSec:" + time + "}";
    }

    /**
     * Each status gets id s- plus the device id and value4 85.
     */
    private static String status(String deviceId, int value1, int online) {
        return "{statusId:'s-" + deviceId + "',deviceId:'" + deviceId + "',value1:" + value1
                + ",value2:0,value3:0,value4:85,online:" + online + ",alarmType:0,updateTime:'2026-12-01 10:00:00'}";
    }

    private static String message(String id, String deviceId, String text, String time) {
        return "{messageId:'" + id + "',userId:'u-1',deviceId:'" + deviceId + "',text:'" + text
                + "',readType:0,time:0,deviceType:46,value1:1,value2:0,value3:0,value4:0,updateTime:'" + time + "'}";
    }

    /**
     * Seeds three devices, two statuses, one account, the gateway, two messages and one push
     * setting.
     */
    private void syncHome() throws Exception {
        sync("device", device("d1", 46, "Front door", "A1", 0, 1700000100L),
                device("d2", 26, "Hall motion", "A2", 0, 1700000200L),
                device("d3", 21, "Lock", "A3", 0, 1700000050L));
        sync("deviceStatus", status("d1", 1, 1), status("d2", 0, 0));
        sync("account", "{userId:'u-1',userType:0,registerType:1,delFlag:0,userName:'alice',password:'x',"
                + "phone:'13800000000',email:'alice@example.org',updateTimeSec:1700000000}");
        sync("gateway", "{gatewayId:'g1',versionID:1,staticServerPort:10001,domainServerPort:10002,dhcpMode:1,dst:0,"
                + "channel:11,panID:4660,externalPanID:1,masterSlaveFlag:0,delFlag:0,hardwareVersion:'h1',"
                + "softwareVersion:'v2.1',coordinatorVersion:'c3',systemVersion:'s1',staticServerIP:'',domainName:'',"
                + "localStaticIP:'192.0.2.7',localGateway:'',model:'gwm',homeName:'Home',password:'p',uploadUser:'',"
                + "localNetMask:'',securityKey:'',createTime:'2026-01-01 00:00:00',updateTimeSec:1700000000}");
        sync("message", message("m1", "d1", "opened", "2026-12-01 10:00:00"),
                message("m2", "d2", "motion", "2026-12-01 11:00:00"));
        sync("messagePush", "{pushId:'p1',userId:'u-1',type:3,taskId:'d1',isPush:1,startTime:'08:00:00',"
                + "endTime:'20:00:00',createTime:'2026-12-01 10:00:00',delFlag:0,updateTimeSec:1700000000}");
    }

    @Test
    public void syncedPagesLandAndDeletedRowsGo() throws Exception {
        // The page's newest time is 1700000200 seconds, which times 1000 gives 1700000200000.
        assertEquals(1700000200000L, sync("device", device("d1", 46, "Front door", "A1", 0, 1700000100L),
                device("d2", 26, "Hall motion", "A2", 0, 1700000200L)));
        // A later page renames one device and deletes the other.
        assertEquals(1700000400000L, sync("device", device("d1", 46, "Back door", "A1", 0, 1700000300L),
                device("d2", 26, "Hall motion", "A2", 1, 1700000400L)));

        // Only d1 is left: the row with delFlag 1 is gone from reads, and the later page's name
        // replaced the earlier one.
        List<Device> devices = LocalDataApi.getAllDevices(UID);
        assertEquals(1, devices.size());
        assertEquals("Back door", devices.get(0).getDeviceName());
        // An empty page syncs nothing and returns 0.
        assertEquals(0, sync("device"));
    }

    @Test
    public void localReadsAnswerWhatTheAppPasses() throws Exception {
        syncHome();

        assertEquals(3, LocalDataApi.getAllDevices(UID).size());
        // Of the three devices, only d2 has type 26.
        assertEquals("d2", LocalDataApi.getDevicesByDeviceType(UID, 26).get(0).getDeviceId());
        assertEquals(85, LocalDataApi.getDeviceStatus(UID, "d1").getValue4());
        // Two statuses were synced; d3 has none.
        assertEquals(2, LocalDataApi.getDeviceStatus(UID).size());
        // The app looks the account up by the phone number it logged in with.
        assertEquals("u-1", LocalDataApi.getAccount("13800000000").getUserId());
        assertNull(LocalDataApi.getAccount("nobody"));
        assertEquals("v2.1", LocalDataApi.getGatewayByUid(UID).getSoftwareVersion());

        List<Message> messages = LocalDataApi.getMessagesByUserId("u-1");
        // m2 has the later updateTime and comes back first.
        assertEquals("motion", messages.get(0).getText());
        assertEquals(2, messages.size());
        assertEquals("opened", LocalDataApi.getDeviceMessage("u-1", "d1").get(0).getText());
        // The push setting is found through its taskId, d1; d2 has none.
        assertEquals("08:00:00", LocalDataApi.getMessagePushByDeviceId("d1").getStartTime());
        assertNull(LocalDataApi.getMessagePushByDeviceId("d2"));
    }

    @Test
    public void toolsAnswerFromSyncedLinkages() throws Exception {
        syncHome();
        // One linkage, l1, with a condition on d1 and outputs on d3 and d2.
        sync("linkage", "{linkageId:'l1',linkageName:'Night',isPause:0,delFlag:0,createTime:'2026-12-01 10:00:00',"
                + "updateTime:'2026-12-01 10:00:00'}");
        sync("linkageCondition", "{linkageConditionId:'c1',linkageId:'l1',linkageType:0,condition:0,deviceId:'d1',"
                + "statusType:0,value:1,updateTime:'2026-12-01 10:00:00'}");
        sync("linkageOutput",
                "{linkageOutputId:'o1',linkageId:'l1',deviceId:'d3',order:'on',value1:0,value2:0,value3:0,value4:0,delayTime:0,updateTime:'2026-12-01 10:00:00'}",
                "{linkageOutputId:'o2',linkageId:'l1',deviceId:'d2',order:'on',value1:0,value2:0,value3:0,value4:0,delayTime:5,updateTime:'2026-12-01 10:00:00'}");
        Linkage linkage = LocalDataApi.getAllLinkages(UID).get(0);

        // A door sensor (46) opened (value 1) is condition type 3.
        assertEquals(3, LibIntelligentSceneTool.getConditionType(linkage));
        // The types of the output devices in output order: d3 is 21 and d2 is 26.
        assertEquals(Arrays.asList(21, 26), LibIntelligentSceneTool.getDeviceTypeList(linkage));
        // The condition JSON built for a modify carries the stored condition id and device id.
        JSONObject condition = LinkageTool.getLinkageConditionJsonObject(
                LocalDataApi.getLinkageConditionsByLinkageId(UID, "l1").get(0), LinkageTool.MODIFY_LINKAGE);
        assertEquals("c1", condition.getString("linkageConditionId"));
        assertEquals("d1", condition.getString("deviceId"));

        // Sections in the order the lists show them: TV (21), then door sensors (46), then
        // motion sensors (26).
        List<Device> sorted = DeviceSort.sortDevices(LocalDataApi.getAllDevices(UID));
        assertEquals("d3 d1 d2", sorted.get(0).getDeviceId() + " " + sorted.get(1).getDeviceId() + " " + sorted.get(2).getDeviceId());
    }
}
