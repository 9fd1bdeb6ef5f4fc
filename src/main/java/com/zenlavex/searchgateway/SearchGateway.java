package com.zenlavex.searchgateway;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.event.gatewaysearch.UdpSearchGatewayEvent;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.core.HGatewayHostManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

/**
 * Searches the LAN for gateways: one UDP datagram to {@link #searchHost}:{@link #searchPort}, then
 * the replies that come within {@link #SEARCH_WINDOW_MS}, handed to {@link #onSearch} once per search
 * on the main thread (an empty list when none answered).
 * <p>
 * Wire format, UTF-8 JSON, one object per datagram:
 * <ul>
 * <li>request: {@code {"cmd":20,"serial":<int>}}</li>
 * <li>each gateway's reply: {@code {"cmd":20,"serial":<same>,"uid":"<gateway uid>",
 * "servicePort":<its TCP port>,"workType":"<text>"}}</li>
 * </ul>
 * Each reply saves the gateway's address "&lt;packet source IP&gt;:&lt;servicePort&gt;" in
 * {@link HGatewayHostManager} and posts a {@link UdpSearchGatewayEvent} on EventBus.
 */
public abstract class SearchGateway {
    private static final String TAG = "SearchGateway";
    private static final String BROADCAST_HOST = "255.255.255.255";
    private static final int CMD_SEARCH = 20;
    /**
     * How long a search collects replies.
     */
    private static final int SEARCH_WINDOW_MS = 1000;
    /**
     * Shared by all instances, so two searches send different serials, and replies meant for
     * another search fail the serial check.
     */
    private static final AtomicInteger sSerial = new AtomicInteger();

    /**
     * Where the search datagram goes.
     */
    public static String searchHost = BROADCAST_HOST;
    /**
     * The host and port are read when a search sends, so a change applies from the next search on.
     */
    public static int searchPort = Constant.GATEWAY_UDP_PORT;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This names the only search whose result may still be delivered. It is written on the
     * caller's thread and the main thread and read on the search thread.
     */
    private volatile Search mSearch;

    public SearchGateway(Context context) {
        mContext = context;
    }

    /**
     * The gateways found by one search, on the main thread; a uid may appear more than once.
     */
    public abstract void onSearch(List<GatewayInfo> gatewayInfos);

    /**
     * Starts a search; one still running is stopped first and gets no {@link #onSearch}.
     */
    public void search() {
        // Closing the old socket makes its blocked receive throw; its result is then dropped
        // because it is no longer mSearch.
        stopSearch();
        Search search = new Search();
        // Set before start, so the new thread's mSearch == this checks pass from its first line.
        mSearch = search;
        search.start();
    }

    /**
     * Ends a running search without calling {@link #onSearch}.
     */
    public void stopSearch() {
        Search search = mSearch;
        // Cleared before the close, so the woken thread knows it was stopped.
        mSearch = null;
        if (search != null) {
            search.socket.close();
        }
    }

    private class Search extends Thread {
        final DatagramSocket socket;

        Search() {
            DatagramSocket s = null;
            try {
                // Opened on the caller's thread. On failure socket stays null, and run delivers an
                // empty list.
                s = new DatagramSocket();
            } catch (IOException e) {
                LogUtil.e(TAG, "search()-cannot open a UDP socket: " + e);
            }
            socket = s;
        }

        @Override
        public void run() {
            final List<GatewayInfo> gatewayInfos = new ArrayList<>();
            if (socket != null) {
                try {
                    receive(gatewayInfos);
                } catch (IOException e) {
                    // The close from stopSearch or from a newer search also lands here; only a
                    // search that is still current logs.
                    if (mSearch == this) {
                        LogUtil.e(TAG, "search()-" + e);
                    }
                } finally {
                    socket.close();
                }
            }
            // Posted on every path, errors included, so onSearch always comes unless this search
            // was stopped or replaced.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSearch == Search.this) {
                        // Cleared before onSearch, so onSearch may start the next search.
                        mSearch = null;
                        onSearch(gatewayInfos);
                    }
                }
            });
        }

        private void receive(List<GatewayInfo> gatewayInfos) throws IOException {
            int serial = sSerial.incrementAndGet();
            String host = searchHost;
            // Broadcasting is enabled only for the broadcast address; any other searchHost gets a
            // plain unicast datagram.
            socket.setBroadcast(BROADCAST_HOST.equals(host));
            byte[] request;
            try {
                request = new JSONObject().put("cmd", CMD_SEARCH).put("serial", serial).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                // put with a string key and an int value does not throw here.
                throw new IllegalStateException(e);
            }
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(host), searchPort));

            // One deadline covers the whole window, so a stream of replies cannot stretch it past
            // 1000 ms.
            long end = System.currentTimeMillis() + SEARCH_WINDOW_MS;
            List<JSONObject> replies = new ArrayList<>();
            // A reply longer than 2048 bytes is cut off, fails to parse and is skipped. The buffer
            // is reused because the String below copies each reply out first.
            byte[] buffer = new byte[2048];
            long left;
            // The left > 0 test also keeps setSoTimeout from getting 0, which would mean waiting
            // forever.
            while ((left = end - System.currentTimeMillis()) > 0 && mSearch == this) {
                socket.setSoTimeout((int) left);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                JSONObject reply;
                try {
                    reply = new JSONObject(new String(packet.getData(), packet.getOffset(), packet.getLength(),
                            StandardCharsets.UTF_8)).put("host", packet.getAddress().getHostAddress());
                } catch (JSONException e) {
                    continue;
                }
                String uid = reply.optString("uid");
                // optInt gives 0 for a missing field, and serials start at 1, so a reply without
                // cmd or serial is dropped.
                if (reply.optInt("cmd") != CMD_SEARCH || reply.optInt("serial") != serial || uid.isEmpty()) {
                    continue;
                }
                replies.add(reply);
            }
            // Saved once the window is over, so that a slow first save does not shorten it.
            for (JSONObject reply : replies) {
                String uid = reply.optString("uid");
                // A reply without servicePort is saved as "<ip>:0".
                int servicePort = reply.optInt("servicePort");
                // A gateway that answers twice is saved twice, so the later address wins, and it
                // appears twice in the list.
                HGatewayHostManager.saveGatewayHost(mContext, uid, reply.optString("host") + ":" + servicePort);
                GatewayInfo gatewayInfo = new GatewayInfo();
                gatewayInfo.uid = uid;
                gatewayInfos.add(gatewayInfo);
                EventBus.getDefault().post(new UdpSearchGatewayEvent(uid, servicePort, reply.optString("workType"),
                        CMD_SEARCH, serial, 0));
            }
        }
    }
}
