/*
 * Stand-in for the smart-home server and the gateways behind it (a server that commands other
 * machines, so it is not rebuilt): it listens on 127.0.0.1 only, speaks the SDK's frames (see
 * com.zenlavex.homemate.socket.MinaSocket), holds the user's tables it is given as JSON, and
 * answers every command from what it holds and what it is sent.
 */
package standin;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.prefixedstring.PrefixedStringCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmartHomeServer {
    /**
     * The result of a command on something the server does not hold.
     */
    public static final int FAILED = 1;

    /**
     * Gateway uid to table name to rows.
     */
    private final Map<String, Map<String, List<JSONObject>>> tables = new ConcurrentHashMap<>();
    private final Map<String, List<IoSession>> sessions = new ConcurrentHashMap<>();
    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();

    public SmartHomeServer() {
        PrefixedStringCodecFactory codec = new PrefixedStringCodecFactory(StandardCharsets.UTF_8);
        codec.setDecoderMaxDataLength(16 * 1024 * 1024);
        codec.setEncoderMaxDataLength(16 * 1024 * 1024);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) throws Exception {
                JSONObject frame = new JSONObject((String) message);
                String uid = frame.optString("uid");
                List<IoSession> uidSessions = sessions.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
                if (!uidSessions.contains(session)) {
                    uidSessions.add(session);
                }
                JSONObject reply = answer(frame);
                if (reply != null) {
                    session.write(reply.toString());
                }
            }
        });
    }

    /**
     * Listens on a free port of 127.0.0.1 and returns it.
     */
    public int start() throws IOException {
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
        return acceptor.getLocalAddress().getPort();
    }

    public void stop() {
        acceptor.unbind();
        acceptor.dispose(true);
    }

    /**
     * Adds rows to a table of a gateway.
     */
    public void put(String uid, String table, JSONObject... rows) {
        List<JSONObject> list = rows(uid, table);
        for (JSONObject row : rows) {
            list.add(row);
        }
    }

    public List<JSONObject> rows(String uid, String table) {
        return tables.computeIfAbsent(uid, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(table, k -> new CopyOnWriteArrayList<>());
    }

    /**
     * Sends a frame of the server's own (a report) on the connections of a uid.
     */
    public void send(String uid, JSONObject frame) {
        for (IoSession session : sessions.getOrDefault(uid, new ArrayList<>())) {
            session.write(frame.toString());
        }
    }

    /**
     * The reply to a frame, or null for a frame that is not answered (an answer to a report, or a
     * command the server does not know).
     */
    JSONObject answer(JSONObject frame) throws JSONException {
        if (frame.has("result")) {
            return null;
        }
        String uid = frame.optString("uid");
        JSONObject reply = new JSONObject().put("cmd", frame.getInt("cmd")).put("serial", frame.getInt("serial"))
                .put("uid", uid);
        switch (frame.getInt("cmd")) {
            case 12:
                String floorId = frame.getString("floorId");
                boolean deleted = remove(rows(uid, "floor"), "floorId", floorId);
                return reply.put("result", deleted ? 0 : FAILED).put("floorId", floorId);
            default:
                return null;
        }
    }

    private static boolean remove(List<JSONObject> rows, String key, String value) {
        for (JSONObject row : rows) {
            if (value.equals(row.optString(key))) {
                return rows.remove(row);
            }
        }
        return false;
    }
}
