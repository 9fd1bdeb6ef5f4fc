/*
 * Stand-in for the smart-home server and the gateways behind it (a server that commands other
 * machines, so it is not rebuilt): it listens on 127.0.0.1 only, speaks the SDK's frames (see
 * com.zenlavex.homemate.socket.MinaSocket), holds the tables it is given as JSON (per uid: a
 * gateway's tables, or a user's own, whose "account" row is the user's login and whose
 * "userGatewayBind" rows name the user's gateways), and answers every command from what it holds
 * and what it is sent. It also answers the LAN search for the gateways it holds (those with a
 * "gateway" table), through a GatewaySearchResponder.
 */
package standin;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.prefixedstring.PrefixedStringCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SmartHomeServer {
    /**
     * The result of a command on something the server does not hold, or may not do.
     */
    public static final int FAILED = 1;
    /**
     * A wrong user name or password.
     */
    public static final int WRONG_PASSWORD = 12;
    /**
     * The user is not bound to the gateway.
     */
    public static final int NOT_BOUND = 9;
    /**
     * Rows a read reply carries at most.
     */
    public static final int PAGE_SIZE = 20;

    private final Map<String, Map<String, List<JSONObject>>> tables = new ConcurrentHashMap<>();
    private final Map<String, List<IoSession>> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> issuedCodes = new ConcurrentHashMap<>();
    private final List<String> verified = new CopyOnWriteArrayList<>();
    private final Map<String, String[]> invites = new ConcurrentHashMap<>();
    /**
     * Every frame received, in order.
     */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
    private GatewaySearchResponder searchResponder;

    public SmartHomeServer() {
        PrefixedStringCodecFactory codec = new PrefixedStringCodecFactory(StandardCharsets.UTF_8);
        codec.setDecoderMaxDataLength(16 * 1024 * 1024);
        codec.setEncoderMaxDataLength(16 * 1024 * 1024);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) throws Exception {
                JSONObject frame = new JSONObject((String) message);
                received.add(frame);
                List<IoSession> uidSessions = sessions.computeIfAbsent(frame.optString("uid"), k -> new CopyOnWriteArrayList<>());
                if (!uidSessions.contains(session)) {
                    uidSessions.add(session);
                }
                for (JSONObject reply : answer(frame)) {
                    session.write(reply.toString());
                }
            }
        });
    }

    /**
     * Listens on a free TCP port of 127.0.0.1 and returns it.
     */
    public int start() throws IOException {
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
        return acceptor.getLocalAddress().getPort();
    }

    /**
     * Answers the LAN search on a free UDP port of 127.0.0.1, which it returns.
     */
    public int startSearchResponder() throws IOException {
        searchResponder = new GatewaySearchResponder(this::gatewayUids, acceptor.getLocalAddress().getPort());
        return searchResponder.start();
    }

    public void stop() {
        if (searchResponder != null) {
            searchResponder.stop();
        }
        acceptor.unbind();
        acceptor.dispose(true);
    }

    /**
     * Adds rows to a table of a uid; a row replaces the one with the same id (see {@link #idKey}).
     */
    public void put(String uid, String table, JSONObject... rows) {
        List<JSONObject> list = rows(uid, table);
        for (JSONObject row : rows) {
            JSONObject old = find(list, idKey(table), row.optString(idKey(table)));
            if (old != null) {
                list.remove(old);
            }
            list.add(row);
        }
    }

    /**
     * Marks a row deleted (delFlag 1) and newer, so that the next sync removes it.
     */
    public void delete(String uid, String table, String id) throws JSONException {
        JSONObject row = find(rows(uid, table), idKey(table), id);
        if (row != null) {
            touch(row.put("delFlag", 1));
        }
    }

    public List<JSONObject> rows(String uid, String table) {
        return tables.computeIfAbsent(uid, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(table, k -> new CopyOnWriteArrayList<>());
    }

    /**
     * The verification code last sent to a phone number or e-mail address, as its owner would read
     * it.
     */
    public String issuedCode(String phoneOrEmail) {
        return issuedCodes.get(phoneOrEmail);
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
     * The column that identifies a row of a table.
     */
    static String idKey(String table) {
        switch (table) {
            case "account":
                return "userId";
            case "deviceStatus":
                return "statusId";
            case "messagePush":
                return "pushId";
            case "userGatewayBind":
                return "bindId";
            default:
                return table + "Id";
        }
    }

    Collection<String> gatewayUids() {
        List<String> uids = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<JSONObject>>> entry : tables.entrySet()) {
            if (entry.getValue().containsKey("gateway")) {
                uids.add(entry.getKey());
            }
        }
        return uids;
    }

    /**
     * The replies to a frame; none for an answer to a report, or a command the server does not know.
     */
    List<JSONObject> answer(JSONObject frame) throws JSONException {
        List<JSONObject> replies = new ArrayList<>();
        if (frame.has("result")) {
            return replies;
        }
        String uid = frame.optString("uid");
        int cmd = frame.getInt("cmd");
        JSONObject reply = new JSONObject().put("cmd", cmd).put("serial", frame.getInt("serial")).put("uid", uid);
        JSONObject user = account(frame.optString("userName"));
        switch (cmd) {
            case 0:
                reply.put("result", 0).put("key", new BigInteger(64, random).toString(16));
                break;
            case 1:
                JSONObject self = own(frame.optString("userId"));
                if (self == null || !md5Matches(self, frame.optString("password"))) {
                    reply.put("result", WRONG_PASSWORD);
                } else {
                    reply.put("result", gatewaysOf(frame.optString("userId")).contains(uid) ? 0 : NOT_BOUND);
                }
                break;
            case 2:
                if (user == null || !md5Matches(user, frame.optString("password"))) {
                    reply.put("result", WRONG_PASSWORD);
                } else {
                    JSONArray servers = new JSONArray();
                    for (String gateway : gatewaysOf(user.getString("userId"))) {
                        servers.put(new JSONObject().put("uid", gateway).put("online", tables.containsKey(gateway) ? 1 : 0));
                    }
                    reply.put("result", 0).put("userId", user.getString("userId")).put("gatewayServers", servers);
                }
                break;
            case 3:
                JSONArray statistics = new JSONArray();
                for (String table : tables.getOrDefault(uid, new ConcurrentHashMap<>()).keySet()) {
                    int changed = changedRows(uid, table, frame.optLong("latestUpdateTime")).size();
                    if (changed > 0) {
                        statistics.put(new JSONObject().put("tableName", table)
                                .put("totalPage", (changed + PAGE_SIZE - 1) / PAGE_SIZE).put("totalIndex", changed));
                    }
                }
                reply.put("result", 0).put("tables", statistics);
                break;
            case 4:
                String table = frame.getString("tableName");
                List<JSONObject> changed = changedRows(uid, table, frame.optLong("latestUpdateTime"));
                int totalPage = (changed.size() + PAGE_SIZE - 1) / PAGE_SIZE;
                int pageIndex = frame.optInt("pageIndex");
                for (int page = Math.max(1, pageIndex); page <= (pageIndex == 0 ? totalPage : pageIndex); page++) {
                    JSONArray data = new JSONArray(changed.subList(Math.min((page - 1) * PAGE_SIZE, changed.size()),
                            Math.min(page * PAGE_SIZE, changed.size())));
                    replies.add(new JSONObject(reply.toString()).put("result", 0).put("tableName", table)
                            .put("pageIndex", page).put("totalPage", totalPage)
                            .put("dataType", frame.optString("dataType")).put("data", data));
                }
                return replies;
            case 5:
                reply.put("result", user == null ? FAILED : 0);
                break;
            case 80:
                reply.put("result", register(frame, reply));
                break;
            case 81:
            case 83:
                String address = frame.optString(cmd == 81 ? "phone" : "email");
                issuedCodes.put(address, String.format("%04d", random.nextInt(10000)));
                reply.put("result", 0);
                break;
            case 82:
            case 84:
                address = frame.optString(cmd == 82 ? "phone" : "email");
                boolean right = frame.optString("code").equals(issuedCodes.get(address));
                if (right) {
                    verified.add(address);
                    issuedCodes.remove(address);
                }
                reply.put("result", right ? 0 : FAILED);
                break;
            case 85:
                if (user != null) {
                    touch(user.put("nickname", frame.getString("nickname")));
                }
                reply.put("result", user == null ? FAILED : 0);
                break;
            case 86:
                JSONObject member = account(frame.optString("memberName"));
                if (user == null || member == null || member == user) {
                    reply.put("result", FAILED);
                } else {
                    String inviteId = "invite-" + ids.incrementAndGet();
                    invites.put(inviteId, new String[]{user.getString("userId"), member.getString("userId")});
                    reply.put("result", 0).put("inviteId", inviteId);
                }
                break;
            case 87:
                String[] invite = invites.get(frame.optString("inviteId"));
                if (user == null || invite == null || !invite[1].equals(user.getString("userId"))) {
                    reply.put("result", FAILED);
                } else {
                    invites.remove(frame.optString("inviteId"));
                    if (frame.optInt("response") == 1) {
                        join(invite[0], user);
                    }
                    reply.put("result", 0);
                }
                break;
            case 12:
                String floorId = frame.getString("floorId");
                JSONObject floor = find(rows(uid, "floor"), "floorId", floorId);
                if (floor != null) {
                    rows(uid, "floor").remove(floor);
                }
                reply.put("result", floor != null ? 0 : FAILED).put("floorId", floorId);
                break;
            case 94:
                reply.put("result", user == null ? FAILED : leave(user.getString("userId"), account(frame.optString("memberName"))));
                break;
            default:
                return replies;
        }
        replies.add(reply);
        return replies;
    }

    /**
     * A new user by phone (which a checked code has verified) or e-mail, with their own account row.
     */
    private int register(JSONObject frame, JSONObject reply) throws JSONException {
        String phone = frame.isNull("phone") ? "" : frame.getString("phone");
        String email = frame.isNull("email") ? "" : frame.getString("email");
        String name = phone.isEmpty() ? email : phone;
        if (name.isEmpty() || account(name) != null || (!phone.isEmpty() && !verified.remove(phone))) {
            return FAILED;
        }
        String userId = "user-" + ids.incrementAndGet();
        put(userId, "account", touch(new JSONObject().put("userId", userId).put("userType", 0)
                .put("registerType", phone.isEmpty() ? 1 : 0).put("delFlag", 0).put("userName", name)
                .put("password", frame.getString("password")).put("phone", phone).put("email", email)));
        reply.put("userId", userId);
        return 0;
    }

    /**
     * The member joins the family of familyId: their account row among the family's accounts, and
     * a binding to each of the family's gateways.
     */
    private void join(String familyId, JSONObject member) throws JSONException {
        String memberId = member.getString("userId");
        put(familyId, "account", touch(new JSONObject(member.toString())));
        for (String gateway : gatewaysOf(familyId)) {
            put(familyId, "userGatewayBind", touch(new JSONObject().put("bindId", memberId + "@" + gateway)
                    .put("userId", memberId).put("uid", gateway).put("userType", 1).put("delFlag", 0)));
            put(memberId, "userGatewayBind", new JSONObject(find(rows(familyId, "userGatewayBind"), "bindId",
                    memberId + "@" + gateway).toString()));
        }
    }

    /**
     * The member leaves the family of familyId.
     */
    private int leave(String familyId, JSONObject member) throws JSONException {
        JSONObject row = member == null ? null : find(rows(familyId, "account"), "userId", member.getString("userId"));
        if (row == null || row.optInt("delFlag") == 1 || member.getString("userId").equals(familyId)) {
            return FAILED;
        }
        touch(row.put("delFlag", 1));
        for (JSONObject bind : rows(familyId, "userGatewayBind")) {
            if (bind.getString("userId").equals(member.getString("userId"))) {
                touch(bind.put("delFlag", 1));
                delete(member.getString("userId"), "userGatewayBind", bind.getString("bindId"));
            }
        }
        return 0;
    }

    /**
     * A user's own account row, found by user name, phone, e-mail or user id.
     */
    JSONObject account(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Map.Entry<String, Map<String, List<JSONObject>>> entry : tables.entrySet()) {
            for (JSONObject row : entry.getValue().getOrDefault("account", new ArrayList<>())) {
                boolean named = name.equals(row.optString("userName")) || name.equals(row.optString("phone"))
                        || name.equals(row.optString("email")) || name.equals(row.optString("userId"));
                if (named && entry.getKey().equals(row.optString("userId")) && row.optInt("delFlag") == 0) {
                    return row;
                }
            }
        }
        return null;
    }

    private JSONObject own(String userId) {
        return userId.isEmpty() ? null : find(rows(userId, "account"), "userId", userId);
    }

    private List<String> gatewaysOf(String userId) {
        List<String> uids = new ArrayList<>();
        for (JSONObject bind : rows(userId, "userGatewayBind")) {
            if (bind.optInt("delFlag") == 0 && userId.equals(bind.optString("userId"))) {
                uids.add(bind.optString("uid"));
            }
        }
        return uids;
    }

    private static boolean md5Matches(JSONObject account, String md5Password) {
        return md5(account.optString("password")).equalsIgnoreCase(md5Password)
                || account.optString("password").equalsIgnoreCase(md5Password);
    }

    /**
     * The hex MD5 of a text.
     */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The rows of a table changed after a time (ms), oldest first.
     */
    private List<JSONObject> changedRows(String uid, String table, long since) {
        List<JSONObject> changed = new ArrayList<>();
        for (JSONObject row : rows(uid, table)) {
            if (time(row) > since) {
                changed.add(row);
            }
        }
        changed.sort(Comparator.comparingLong(SmartHomeServer::time));
        return changed;
    }

    /**
     * A row's update time in ms, from updateTimeSec or the updateTime text.
     */
    static long time(JSONObject row) {
        if (row.has("updateTimeSec")) {
            return row.optLong("updateTimeSec") * 1000;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(row.optString("updateTime")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Makes a row newer than it was and than now.
     */
    static JSONObject touch(JSONObject row) throws JSONException {
        long seconds = Math.max(System.currentTimeMillis() / 1000, time(row) / 1000 + 1);
        row.remove("updateTime");
        return row.put("updateTimeSec", seconds);
    }

    private static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject row : rows) {
            if (value.equals(row.optString(key))) {
                return row;
            }
        }
        return null;
    }
}
