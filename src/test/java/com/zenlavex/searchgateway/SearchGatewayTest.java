package com.zenlavex.searchgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.core.HGatewayHostManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.GatewaySearchResponder;

/**
 * A LAN search answered by the stand-in gateways: both are found and their addresses remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGatewayTest {
    private static final int SERVICE_PORT = 18088;
    private GatewaySearchResponder responder;
    private List<GatewayInfo> found;

    @Before
    public void setUp() {
        ViHomeApplication.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (responder != null) {
            responder.stop();
        }
    }

    @Test
    public void searchFindsTheAnsweringGateways() throws Exception {
        responder = new GatewaySearchResponder(() -> Arrays.asList("gw-a", "gw-b"), SERVICE_PORT);
        SearchGateway.searchHost = "127.0.0.1";
        SearchGateway.searchPort = responder.start();

        new SearchGateway(ViHomeApplication.context) {
            @Override
            public void onSearch(List<GatewayInfo> gatewayInfos) {
                found = gatewayInfos;
            }
        }.search();
        long end = System.currentTimeMillis() + 5000;
        while (found == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(found);
        Set<String> uids = new HashSet<>();
        for (GatewayInfo gatewayInfo : found) {
            uids.add(gatewayInfo.uid);
        }
        assertEquals(new HashSet<>(Arrays.asList("gw-a", "gw-b")), uids);
        assertEquals("127.0.0.1:" + SERVICE_PORT, HGatewayHostManager.getGatewayHost(null, "gw-a"));
        assertEquals("127.0.0.1:" + SERVICE_PORT, HGatewayHostManager.getGatewayHost(null, "gw-b"));
    }
}
