/*
 * Stand-in for the gateways answering the SDK's LAN search (see
 * com.zenlavex.searchgateway.SearchGateway for the datagrams): it listens on 127.0.0.1 only and
 * answers each search request with one reply per gateway uid it is given, echoing the request's
 * serial and announcing the TCP service port it is given.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.function.Supplier;

public class GatewaySearchResponder {
    private static final int CMD_SEARCH = 20;

    private final Supplier<Collection<String>> uids;
    private final int servicePort;
    private DatagramSocket socket;

    /**
     * @param uids        the gateway uids to answer for, read at each request
     * @param servicePort the TCP port each reply announces
     */
    public GatewaySearchResponder(Supplier<Collection<String>> uids, int servicePort) {
        this.uids = uids;
        this.servicePort = servicePort;
    }

    /**
     * @return the UDP port it listens on
     */
    public int start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        final DatagramSocket s = socket;
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (!s.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    s.receive(packet);
                    answer(s, packet);
                } catch (IOException | JSONException e) {
                    // a closed socket ends the loop; a malformed request is ignored
                }
            }
        }, "GatewaySearchResponder");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    private void answer(DatagramSocket s, DatagramPacket packet) throws IOException, JSONException {
        JSONObject request = new JSONObject(new String(packet.getData(), packet.getOffset(), packet.getLength(),
                StandardCharsets.UTF_8));
        if (request.optInt("cmd") != CMD_SEARCH) {
            return;
        }
        for (String uid : uids.get()) {
            byte[] reply = new JSONObject().put("cmd", CMD_SEARCH).put("serial", request.getInt("serial"))
                    .put("uid", uid).put("servicePort", servicePort).put("workType", "gateway")
                    .toString().getBytes(StandardCharsets.UTF_8);
            s.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
        }
    }

    public void stop() {
        if (socket != null) {
            socket.close();
        }
    }
}
