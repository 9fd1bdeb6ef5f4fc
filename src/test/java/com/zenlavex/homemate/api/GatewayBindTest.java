/*
 * Runs the LAN gateway search and the hub bind through DeviceApi after Robolectric is made to
 * report an active Wi-Fi connection and BOB logs in. Search answers come as a GatewayBindInfo
 * list, after which the gateway host manager gives the app's current server host for gw-1. Bind
 * takes a gateway BOB can claim, loads its devices locally and records the binding on the server,
 * or ends with BaseRequestModel.TIMEOUT when there is none. Tests that wait on timers idle
 * Robolectric's main looper by hand, since callbacks posted to it run only when it is idled.
 */
package com.zenlavex.homemate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequestModel;
import com.zenlavex.homemate.model.hubbind.HubBinder;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.searchgateway.core.HGatewayHostManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/**
 * The LAN search and the gateway bind through DeviceApi, on Wi-Fi, for Bob, who has no gateway yet:
 * the stand-in's gw-1 is Alice's.
 */
public class GatewayBindTest extends StandInServerTest {

    @Before
    public void onWifiAsBob() throws Exception {
        // The connectivity shadow is set before login, so the search and bind code see Wi-Fi as
        // the active network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        assertEquals(0, login(BOB, "secret").getResult());
    }

    @Test
    public void searchesAnswerTheGatewaysFoundUnlessStopped() throws Exception {
        Object[] found = awaitData(l -> DeviceApi.searchGateway(true, l));
        assertEquals(0, ((BaseEvent) found[0]).getResult());
        GatewayBindInfo gateway = ((List<GatewayBindInfo>) found[1]).get(0);
        assertEquals("gw-1", gateway.uid);
        assertEquals(0, gateway.state);
        // After a search, the host looked up for gw-1 equals the app's current server host.
        assertEquals(HostManager.getCurrentServerHost(), HGatewayHostManager.getGatewayHost(null, "gw-1"));
        // searchCoCo takes the listener directly and answers the same gw-1 in its list.
        assertEquals("gw-1", ((List<GatewayBindInfo>) awaitData(DeviceApi::searchCoCo)[1]).get(0).uid);

        // A search stopped before its window ends reports nothing.
        List<Object> heard = new ArrayList<>();
        DeviceApi.searchGateway(true, (event, data) -> heard.add(data));
        DeviceApi.searchGateway(false, (event, data) -> heard.add(data));
        // Twenty rounds of idling and 100 ms sleeps give about two seconds for any late answer to
        // arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(heard.isEmpty());
    }

    @Test
    public void bindBindsTheFreeGatewayAndLoadsIt() throws Exception {
        // A copy of gw-1's gateway row under gw-2, with one device d5, gives bind a second gateway
        // for BOB to take.
        server.put("gw-2", "gateway", new JSONObject(server.rows("gw-1", "gateway").get(0).toString()));
        server.put("gw-2", "device", device("d5", "Garage", 1700000300));

        BaseEvent event = await(DeviceApi::bindVicenter);
        assertEquals(0, event.getResult());
        // The event's uid names the bound gateway, which then becomes the current main uid and
        // appears in u-bob's bind rows.
        assertEquals("gw-2", event.getUid());
        assertEquals("Garage", LocalDataApi.getAllDevices("gw-2").get(0).getDeviceName());
        assertEquals("gw-2", UserCache.getCurrentMainUid(context));
        assertEquals("gw-2", server.rows("u-bob", "userGatewayBind").get(0).getString("uid"));
    }

    @Test
    public void bindWithNoFreeGatewayTimesOut() throws Exception {
        // Shortening the static countdown to 2 seconds lets the timeout fall inside the 200-round
        // loop of 100 ms steps.
        HubBinder.countdownSeconds = 2;
        List<BaseEvent> answers = new ArrayList<>();
        DeviceApi.bindVicenter(answers::add);
        // The countdown runs on the main looper's clock, which is moved on as time passes.
        for (int i = 0; answers.isEmpty() && i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The countdown is restored before the assertions, so a failing check cannot leave the
        // shortened value for later tests.
        HubBinder.countdownSeconds = 250;
        assertEquals(BaseRequestModel.TIMEOUT, answers.get(0).getResult());
        // A timed-out bind leaves no bind row on the server for u-bob.
        assertTrue(server.rows("u-bob", "userGatewayBind").isEmpty());
    }
}
