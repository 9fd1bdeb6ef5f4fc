package com.zenlavex.homemate.api;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.searchgateway.SearchGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import standin.SmartHomeServer;

/**
 * The account jobs run through UserApi as the app calls it, against the stand-in server on
 * 127.0.0.1, which the LAN search finds as the user's gateway too. The api classes keep the context
 * of the first test that loads them, so each test class runs alone in its JVM, and every test of a
 * class runs with that context.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInServerTest {
    protected static final String ALICE = "13800000001";
    protected static final String BOB = "13800000002";
    /**
     * The Application of the first test in this JVM; later tests hand it to the SDK again.
     */
    private static Context firstContext;
    protected Context context;
    protected SmartHomeServer server;

    @Before
    public void setUp() throws Exception {
        context = firstApplication();
        server = startServer();
        user("u-alice", ALICE);
        user("u-bob", BOB);
        // ALICE (u-alice) is bound to gw-1, the gateway the scene tests use.
        server.put("u-alice", "userGatewayBind", row("{bindId:'b1',userId:'u-alice',uid:'gw-1',userType:0,delFlag:0,updateTimeSec:1700000000}"));
        server.put("u-alice", "message", row("{messageId:'m1',userId:'u-alice',deviceId:'d1',text:'opened',readType:0,time:0,"
                + "deviceType:46,value1:1,value2:0,value3:0,value4:0,updateTime:'2026-12-01 10:00:00'}"));
        server.put("gw-1", "gateway", row("{gatewayId:'g1',versionID:1,staticServerPort:0,domainServerPort:0,dhcpMode:1,dst:0,"
                + "channel:11,panID:1,externalPanID:1,masterSlaveFlag:0,delFlag:0,hardwareVersion:'h',softwareVersion:'v2.1',"
                + "coordinatorVersion:'c',systemVersion:'s',staticServerIP:'',domainName:'',localStaticIP:'',localGateway:'',"
                + "model:'m',homeName:'Home',password:'',uploadUser:'',localNetMask:'',securityKey:'',updateTimeSec:1700000000}"));
        // d1 and d2 are the devices the scene and linkage tests bind and refer to.
        server.put("gw-1", "device", device("d1", "Front door", 1700000100), device("d2", "Hall motion", 1700000200));
        server.put("gw-1", "deviceStatus", row("{statusId:'s1',deviceId:'d1',value1:1,value2:0,value3:0,value4:90,online:1,"
                + "alarmType:0,updateTime:'2023-11-01 00:00:00'}"));
    }

    /**
     * The Application the SDK keeps (the first test's), handed to the SDK again: AppContext.onCreate
     * handed it this test's. A later test starts from an empty local store and no stored user, as
     * the first does.
     */
    public static Context firstApplication() {
        if (firstContext == null) {
            firstContext = RuntimeEnvironment.getApplication();
        }
        ViHomeApplication.context = firstContext;
        // Empties every table DBHelper lists, so no rows carry over from an earlier test.
        for (String table : DBHelper.TABLES.keySet()) {
            DBHelper.getDatabase().delete(table, null, null);
        }
        for (String prefs : new String[]{"latest_update_time", "user_info"}) {
            // commit() writes at once, so the cleared preferences hold before the test goes on.
            firstContext.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().commit();
        }
        return firstContext;
    }

    /**
     * A stand-in server on 127.0.0.1, which the SDK logs in to and finds on the LAN.
     */
    public static SmartHomeServer startServer() throws Exception {
        SmartHomeServer server = new SmartHomeServer();
        HostManager.saveCurrentServerHost("127.0.0.1:" + server.start());
        SearchGateway.searchHost = "127.0.0.1";
        // The LAN search is pointed at the server's own responder, so the gateway is found there.
        SearchGateway.searchPort = server.startSearchResponder();
        return server;
    }

    @After
    public void tearDown() {
        // Every test starts its own server, so each one is stopped after its test.
        server.stop();
    }

    private void user(String userId, String phone) throws Exception {
        // The stored password is the MD5 of secret, the password the tests log in with.
        server.put(userId, "account", row("{userId:'" + userId + "',userType:0,registerType:0,delFlag:0,userName:'" + phone
                + "',password:'" + MD5.encryptMD5("secret") + "',phone:'" + phone + "',email:'',updateTimeSec:1700000000}"));
    }

    protected static JSONObject device(String id, String name, long time) throws Exception {
        return row("{deviceId:'" + id + "',endpoint:1,profileID:260,appDeviceId:1,deviceType:46,zoneId:0,roomId:'r1',"
                + "irDeviceId:'',extAddr:'" + id + "',deviceName:'" + name + "',company:'c',model:'m',delFlag:0,updateTimeSec:" + time + "}");
    }

    protected static JSONObject row(String json) throws Exception {
        return new JSONObject(json);
    }

    /**
     * Runs a call and the main looper until its listener answers.
     */
    static <T> T awaitAnswer(Consumer<List<T>> call) throws InterruptedException {
        List<T> answers = new ArrayList<>();
        // The call runs only once, and its listener must add the answer to the list.
        call.accept(answers);
        return take(answers);
    }

    /**
     * Runs the main looper until a listener has put an answer in the list, and takes it out.
     */
    protected static <T> T take(List<T> answers) throws InterruptedException {
        // Waits at most 20 s. If no answer has come by then, remove(0) throws
        // IndexOutOfBoundsException and the test fails.
        long end = System.currentTimeMillis() + 20000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            // Runs the callbacks posted to the main looper. The sleep gives the other threads time
            // in between.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only the first answer is taken out.
        return answers.remove(0);
    }

    protected static BaseEvent await(BaseResultListenerCall call) throws InterruptedException {
        // The answer is the BaseEvent the listener is called with.
        return StandInServerTest.<BaseEvent>awaitAnswer(answers -> call.run(answers::add));
    }

    protected interface BaseResultListenerCall {
        void run(BaseResultListener listener);
    }

    static Object[] awaitData(Consumer<BaseResultListener.DataListener> call) throws InterruptedException {
        // Pairs the event with its data as [0] and [1].
        return StandInServerTest.<Object[]>awaitAnswer(answers -> call.accept((event, data) -> answers.add(new Object[]{event, data})));
    }

    protected BaseEvent login(String account, String password) throws InterruptedException {
        return await(l -> UserApi.login(account, null, password, 0, l));
    }
}
