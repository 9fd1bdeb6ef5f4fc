/*
 * Stand-in for the smart-home server and the gateways behind it (a server that commands other
 * machines, so it is not rebuilt): it listens on 127.0.0.1 only, speaks the SDK's frames (see
 * com.zenlavex.homemate.socket.MinaSocket), holds the tables it is given as JSON (per uid: a
 * gateway's tables, or a user's own, whose "account" row is the user's login and whose
 * "userGatewayBind" rows name the user's gateways), and answers every command from what it holds
 * and what it is sent. Asked by a test, it pushes property reports and info messages to the
 * clients. It also answers the LAN search for the gateways it holds (those with a
 * "gateway" table), through a GatewaySearchResponder. For the devices it binds gateways, manages
 * their devices, networking, clothes-horses, lock authorisations and remote binds, and sends the
 * reports a gateway would (a device that joins, a clothes-horse status, a remote-bind result).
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
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    private static final String USER_ID = "userId";
    /**
     * No user is bound to the gateway.
     */
    public static final int UNBOUND = 6;
    /**
     * The gateway has another admin.
     */
    public static final int ANOTHER_ADMIN = 25;
    /**
     * The gateway's networking is on already.
     */
    public static final int NETWORKING = 44;
    /**
     * The device type of a camera.
     */
    static final int CAMERA_TYPE = 14;
    /**
     * The types of a door/window sensor, one for each place it is fitted (door, window, drawer,
     * other); a modify command names the new one in radioValue.
     */
    private static final Set<Integer> DOOR_WINDOW = Set.of(46, 47, 48, 49);
    private static final Map<String, Integer> STATES = Map.of("on", 1, "off", 0, "lock door", 1, "unlock door", 0);
    private static final String[] BIND_KEYS = {"deviceId", "keyNo", "keyAction", "bindedDeviceId", "order", "value1",
            "value2", "value3", "value4"};

    private final Map<String, Map<String, List<JSONObject>>> tables = new ConcurrentHashMap<>();
    private final Map<String, List<IoSession>> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> issuedCodes = new ConcurrentHashMap<>();
    private final List<String> verified = new CopyOnWriteArrayList<>();
    private final Map<String, String[]> invites = new ConcurrentHashMap<>();
    private final Set<String> networking = ConcurrentHashMap.newKeySet();
    /**
     * The learning start command of each infrared device that is learning.
     */
    private final Map<String, JSONObject> learning = new ConcurrentHashMap<>();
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
                for (JSONObject reply : answer(frame, session)) {
                    if (reply.getInt("cmd") == 2 && reply.has("userId")) {
                        session.setAttribute(USER_ID, reply.getString("userId"));
                    }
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
     * A gateway reports a device's status: the row replaces the one the gateway holds and goes
     * (cmd 150), with the device's deviceType and appDeviceId, to the clients connected for the
     * gateway. Returns the report's serial.
     */
    public int reportStatus(String uid, JSONObject status) throws JSONException {
        put(uid, "deviceStatus", touch(status));
        JSONObject device = find(rows(uid, "device"), "deviceId", status.getString("deviceId"));
        JSONObject frame = new JSONObject(status.toString()).put("cmd", 150).put("serial", ids.incrementAndGet())
                .put("uid", uid).put("deviceType", device == null ? 0 : device.getInt("deviceType"))
                .put("appDeviceId", device == null ? 0 : device.getInt("appDeviceId"));
        send(uid, frame);
        return frame.getInt("serial");
    }

    /**
     * Pushes an information message (cmd 151) to the clients the user logged in from; data holds
     * the fields of its infoType. Returns the push's serial.
     */
    public int pushInfo(String userId, int infoType, String text, JSONObject data) throws JSONException {
        int serial = ids.incrementAndGet();
        JSONObject frame = new JSONObject().put("cmd", 151).put("serial", serial).put("uid", "")
                .put("messageId", "message-" + serial).put("infoType", infoType).put("action", 0).put("pageId", 0)
                .put("url", "").put("text", text).put("data", data.toString());
        for (IoSession session : acceptor.getManagedSessions().values()) {
            if (userId.equals(session.getAttribute(USER_ID))) {
                session.write(frame.toString());
            }
        }
        return serial;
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
            case "authorizedUnlock":
                return "authorizedId";
            case "doorLockRecord":
                return "recordId";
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
     * The replies to a frame that came on a client's session (null for none); none for an answer to
     * a report, or a command the server does not know.
     */
    List<JSONObject> answer(JSONObject frame, IoSession session) throws JSONException {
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
                    if (!uid.isEmpty() && !gatewaysOf(user.getString("userId")).contains(uid)) {
                        reply.put("result", admin(uid) == null ? UNBOUND : NOT_BOUND);
                    }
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
                boolean loggedIn = user != null && session != null && user.getString("userId").equals(session.getAttribute(USER_ID));
                if (loggedIn) {
                    session.removeAttribute(USER_ID);
                }
                reply.put("result", loggedIn ? 0 : FAILED);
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
                    reply.put("uid", user.getString("userId"));
                    change(reply, "account", touch(user.put("userName", frame.getString("nickname"))));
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
            case 22:
            case 23:
            case 24:
                replies.add(reply.put("result", 0));
                replies.add(sceneBindReport(uid, cmd, frame.getJSONArray("sceneBindList")));
                return replies;
            case 200:
            case 201:
            case 202:
                reply.put("result", scene(uid, cmd, frame, reply));
                break;
            case 205:
            case 206:
                reply.put("result", setLinkage(uid, cmd, frame, reply));
                break;
            case 207:
            case 208:
                reply.put("result", activateOrDeleteLinkage(uid, cmd, frame, reply));
                break;
            case 152:
                reply.put("result", user == null ? FAILED : 0);
                if (user != null) {
                    reply.put("messagePush", pushSetting(user.getString("userId"), frame));
                }
                break;
            case 65:
                reply.put("result", deleteIrKey(uid, frame.optString("irId"), reply));
                break;
            case 94:
                reply.put("result", user == null ? FAILED : leave(user.getString("userId"), account(frame.optString("memberName"))));
                break;
            case 15:
                reply.put("result", !admits(user, uid) ? NOT_BOUND : control(uid, frame, reply));
                break;
            case 100:
                reply.put("result", bindGateway(uid, frame));
                break;
            case 101:
            case 102:
            case 103:
            case 104:
            case 106:
            case 107:
            case 108:
            case 109:
                reply.put("result", !admits(user, uid) ? NOT_BOUND : manageDevices(uid, user, cmd, frame, reply));
                break;
            case 105:
                if (!admits(user, uid)) {
                    reply.put("result", NOT_BOUND);
                } else if (frame.optBoolean("networking")) {
                    reply.put("result", networking.add(uid) ? 0 : NETWORKING);
                } else {
                    networking.remove(uid);
                    reply.put("result", 0);
                }
                break;
            case 121:
            case 122:
                JSONObject status = live(rows(uid, "clotheShorseStatus"), "deviceId", frame.optString("deviceId"));
                if (status == null) {
                    reply.put("result", FAILED);
                    break;
                }
                if (cmd == 121) {
                    String part = frame.optString("type");
                    status.put(part + "State", frame.optString("timeValue")).put(part + "StateTime", dateString(System.currentTimeMillis()));
                } else {
                    for (String key : new String[]{"upHole", "downHole", "shouldProduceLack", "shouldPreDry"}) {
                        status.put(key, frame.optInt(key));
                    }
                }
                replies.add(reply.put("result", 0));
                replies.add(statusReport(uid, status));
                return replies;
            case 123:
                JSONArray statuses = new JSONArray();
                String deviceIds = frame.getJSONArray("deviceIds").toString();
                for (Map<String, List<JSONObject>> held : tables.values()) {
                    for (JSONObject row : held.getOrDefault("clotheShorseStatus", new ArrayList<>())) {
                        if (deviceIds.contains('"' + row.optString("deviceId") + '"')) {
                            statuses.put(row);
                        }
                    }
                }
                reply.put("result", 0).put("statuses", statuses);
                break;
            case 130:
            case 131:
            case 132:
            case 133:
            case 134:
                reply.put("result", lockAuth(uid, cmd, frame, reply));
                break;
            case 140:
            case 141:
            case 142:
                if (!admits(user, uid)) {
                    reply.put("result", NOT_BOUND);
                    break;
                }
                replies.add(reply);
                replies.add(remoteBinds(uid, cmd, frame, reply));
                return replies;
            default:
                int result = edit(uid, cmd, frame, reply);
                if (result < 0) {
                    return replies;
                }
                reply.put("result", result);
        }
        replies.add(reply);
        return replies;
    }

    /**
     * Adds (200), changes (201) or deletes (202, with its binds) a scene of a gateway.
     */
    private int scene(String uid, int cmd, JSONObject frame, JSONObject reply) throws JSONException {
        List<JSONObject> scenes = rows(uid, "scene");
        JSONObject scene = live(scenes, "sceneNo", frame.optString("sceneNo"));
        if (cmd == 200) {
            scene = new JSONObject().put("sceneNo", "scene-" + ids.incrementAndGet()).put("sceneId", scenes.size() + 1)
                    .put("groupId", scenes.size() + 1).put("roomId", "").put("onOffFlag", 0).put("delFlag", 0);
            scenes.add(scene);
        } else if (scene == null) {
            return FAILED;
        }
        if (cmd == 202) {
            scene.put("delFlag", 1);
            for (JSONObject bind : rows(uid, "sceneBind")) {
                if (bind.optString("sceneNo").equals(scene.getString("sceneNo")) && bind.optInt("delFlag") == 0) {
                    change(reply, "sceneBind", dated(bind.put("delFlag", 1)));
                }
            }
        } else {
            scene.put("sceneName", frame.getString("sceneName")).put("pic", frame.getInt("pic"));
        }
        change(reply, "scene", dated(scene));
        return 0;
    }

    /**
     * A device joins the gateway uid, as one paired while the gateway's networking is on: it is added
     * to the gateway's devices (with its camera info, for a camera) and reported, its new status row
     * in the report's changes.
     *
     * @return false, and nothing is done, while the networking is off
     */
    public boolean join(String uid, JSONObject device, JSONObject cameraInfo) throws JSONException {
        if (!networking.contains(uid)) {
            return false;
        }
        put(uid, "device", touch(device));
        JSONObject report = new JSONObject().put("cmd", 110).put("serial", ids.incrementAndGet()).put("uid", uid)
                .put("device", device);
        change(report, "deviceStatus", newStatus(uid, device.getString("deviceId")));
        if (cameraInfo != null) {
            put(uid, "cameraInfo", touch(cameraInfo));
            report.put("cameraInfo", cameraInfo);
        }
        send(uid, report);
        return true;
    }

    /**
     * Adds, changes or deletes (delFlag 1) rows of the uid's floor, room, timing and infrared tables as the
     * command says, each row it changed in the reply's changes; returns the result, -1 for a command
     * it does not know.
     */
    private int edit(String uid, int cmd, JSONObject frame, JSONObject reply) throws JSONException {
        switch (cmd) {
            case 170:
                JSONArray floors = frame.getJSONArray("floors");
                for (int i = 0; i < floors.length(); i++) {
                    JSONObject floor = floors.getJSONObject(i);
                    JSONArray rooms = (JSONArray) floor.remove("rooms");
                    String floorId = added(uid, "floor", floor, reply).getString("floorId");
                    for (int j = 0; j < rooms.length(); j++) {
                        added(uid, "room", rooms.getJSONObject(j).put("floorId", floorId), reply);
                    }
                }
                return 0;
            case 171:
                if (live(uid, "room", "roomId", frame.optString("roomId")) != null) {
                    return FAILED;
                }
                added(uid, "room", new JSONObject().put("roomId", frame.opt("roomId"))
                        .put("roomName", frame.getString("roomName")).put("floorId", ""), reply);
                return 0;
            case 172:
                return changed(uid, "room", frame.getString("roomId"), reply, "floorId", frame.getString("floorId"),
                        "roomName", frame.getString("roomName"));
            case 173:
                return changed(uid, "room", frame.getString("roomId"), reply, "delFlag", 1);
            case 174:
                return changed(uid, "floor", frame.getString("floorId"), reply, "floorName", frame.getString("floorName"));
            case 175:
                added(uid, "timing", timer(frame, new JSONObject().put("value1", 0).put("value2", 0)
                        .put("value3", 0).put("value4", 0)), reply);
                return 0;
            case 176:
                JSONObject timing = live(uid, "timing", "matchKey", frame.optString("matchKey"));
                if (timing == null || !timing.optString("deviceId").equals(frame.optString("deviceId"))) {
                    return FAILED;
                }
                timer(frame, timing);
                return changed(uid, "timing", timing.getString("timingId"), reply);
            case 177:
                return changed(uid, "timing", frame.getString("timingId"), reply, "delFlag", 1);
            case 178:
                return changed(uid, "timing", frame.getString("timingId"), reply, "isPause", frame.optInt("action") == 1 ? 0 : 1);
            case 190:
                if (live(uid, "deviceIr", "deviceIrId", frame.optString("keyId")) != null) {
                    return FAILED;
                }
                String keyId = added(uid, "deviceIr", irKey(uid, frame.opt("keyId"), frame.opt("keyName")), reply)
                        .getString("deviceIrId");
                if (frame.optInt("remoteId") != 0 || frame.optInt("remoteType") != 0) {
                    added(uid, "kkIr", new JSONObject().put("kkIrId", keyId).put("deviceId", uid).put("uid", uid)
                            .put("remoteId", frame.optInt("remoteId")).put("remoteUid", frame.opt("remoteUid"))
                            .put("remoteType", frame.optInt("remoteType")).put("linkId", frame.optInt("linkId")), reply);
                }
                return 0;
            case 191:
                return changed(uid, "deviceIr", frame.optString("keyId"), reply, "keyName", frame.opt("keyName"));
            case 192:
                learning.put(uid, frame);
                return 0;
            case 193:
                return learning.remove(uid) == null ? FAILED : 0;
            default:
                return -1;
        }
    }

    /**
     * The infrared device uid, learning, hears a remote's key: the code (hex) becomes the key it
     * learns, which it reports (cmd 194). False when the device is not learning.
     */
    public boolean learn(String uid, String irHex) throws JSONException {
        JSONObject learnt = learning.remove(uid);
        if (learnt == null) {
            return false;
        }
        JSONObject report = new JSONObject().put("cmd", 194).put("serial", ids.incrementAndGet()).put("uid", uid)
                .put("result", 0);
        if (live(uid, "deviceIr", "deviceIrId", learnt.optString("keyId")) == null) {
            added(uid, "deviceIr", irKey(uid, learnt.opt("keyId"), null).put("ir", irHex).put("length", irHex.length() / 2), report);
        } else {
            changed(uid, "deviceIr", learnt.optString("keyId"), report, "ir", irHex, "length", irHex.length() / 2);
        }
        send(uid, report);
        return true;
    }

    /**
     * Reports the status a clothes-horse of uid has.
     */
    public void reportClotheShorse(String uid, String deviceId) throws JSONException {
        send(uid, statusReport(uid, live(rows(uid, "clotheShorseStatus"), "deviceId", deviceId)));
    }

    private JSONObject statusReport(String uid, JSONObject status) throws JSONException {
        return new JSONObject(status.toString()).put("cmd", 120).put("serial", ids.incrementAndGet()).put("uid", uid);
    }

    /**
     * The user of a bind request becomes the admin of a gateway that has none.
     */
    private int bindGateway(String gateway, JSONObject frame) throws JSONException {
        String userId = frame.optString("userId");
        JSONObject self = own(userId);
        String admin = admin(gateway);
        if (self == null || !md5Matches(self, frame.optString("password"))) {
            return WRONG_PASSWORD;
        }
        if (admin != null && !admin.equals(userId)) {
            return ANOTHER_ADMIN;
        }
        put(userId, "userGatewayBind", touch(new JSONObject().put("bindId", userId + "@" + gateway).put("userId", userId)
                .put("uid", gateway).put("userType", 0).put("delFlag", 0)));
        return 0;
    }

    /**
     * Does the scene binds of a frame and makes the gateway's report of it: the binds done, and a
     * fail row for each one on a scene (22) or bind (23, 24) the gateway does not hold.
     */
    private JSONObject sceneBindReport(String uid, int cmd, JSONArray binds) throws JSONException {
        JSONArray done = new JSONArray();
        JSONArray failed = new JSONArray();
        List<JSONObject> rows = rows(uid, "sceneBind");
        for (int i = 0; i < binds.length(); i++) {
            JSONObject bind = binds.getJSONObject(i);
            JSONObject row = cmd == 22 ? live(rows(uid, "scene"), "sceneNo", bind.optString("sceneNo"))
                    : live(rows, "sceneBindId", bind.optString("sceneBindId"));
            if (row == null) {
                failed.put(new JSONObject().put("itemId", bind.opt("itemId")).put("sceneBindId", bind.opt("sceneBindId"))
                        .put("errorCode", FAILED));
                continue;
            }
            if (cmd == 22) {
                row = new JSONObject().put("sceneBindId", "sceneBind-" + ids.incrementAndGet()).put("delFlag", 0);
                rows.add(row);
            }
            merge(row, bind).put("delFlag", cmd == 24 ? 1 : 0);
            done.put(dated(row));
        }
        return new JSONObject().put("cmd", cmd == 22 ? 39 : cmd == 23 ? 203 : 204).put("serial", ids.incrementAndGet())
                .put("uid", uid).put("result", 0).put("sceneBindList", done).put("failList", failed);
    }

    /**
     * Adds a linkage (205) or renames one (206), and adds, changes and deletes its conditions and
     * outputs; the reply repeats each list with the rows as saved.
     */
    private int setLinkage(String uid, int cmd, JSONObject frame, JSONObject reply) throws JSONException {
        JSONObject linkage = live(rows(uid, "linkage"), "linkageId", frame.optString("linkageId"));
        if (cmd == 205) {
            linkage = new JSONObject().put("linkageId", "linkage-" + ids.incrementAndGet()).put("isPause", 0).put("delFlag", 0)
                    .put("createTime", dated(new JSONObject()).getString("updateTime"));
            rows(uid, "linkage").add(linkage);
        } else if (linkage == null) {
            return FAILED;
        }
        String linkageId = linkage.getString("linkageId");
        change(reply, "linkage", dated(linkage.put("linkageName", frame.getString("linkageName"))));
        reply.put("linkageId", linkageId).put("linkageName", linkage.getString("linkageName"));
        for (String table : new String[]{"linkageCondition", "linkageOutput"}) {
            for (String change : new String[]{"AddList", "ModifyList", "DeleteList"}) {
                JSONArray list = frame.optJSONArray(table + change);
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject row = live(rows(uid, table), table + "Id", list.getJSONObject(i).optString(table + "Id"));
                    if (change.equals("AddList")) {
                        row = new JSONObject().put(table + "Id", table + "-" + ids.incrementAndGet()).put("linkageId", linkageId)
                                .put("createTime", linkage.getString("createTime"));
                        rows(uid, table).add(row);
                    }
                    if (row != null && linkageId.equals(row.getString("linkageId"))) {
                        dated(merge(row, list.getJSONObject(i)).put("delFlag", change.equals("DeleteList") ? 1 : 0));
                        reply.append(table + change, row);
                        change(reply, table, row);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Pauses or lets run (207), or deletes (208, with its conditions and outputs) a linkage.
     */
    private int activateOrDeleteLinkage(String uid, int cmd, JSONObject frame, JSONObject reply) throws JSONException {
        JSONObject linkage = live(rows(uid, "linkage"), "linkageId", frame.optString("linkageId"));
        if (linkage == null) {
            return FAILED;
        }
        if (cmd == 207) {
            change(reply, "linkage", dated(linkage.put("isPause", frame.getInt("isPause"))));
            return 0;
        }
        change(reply, "linkage", dated(linkage.put("delFlag", 1)));
        for (String table : new String[]{"linkageCondition", "linkageOutput"}) {
            for (JSONObject row : rows(uid, table)) {
                if (row.optString("linkageId").equals(linkage.getString("linkageId")) && row.optInt("delFlag") == 0) {
                    change(reply, table, dated(row.put("delFlag", 1)));
                }
            }
        }
        return 0;
    }

    /**
     * The user whose own binding makes them the admin of a gateway, or null.
     */
    private String admin(String gateway) {
        for (Map.Entry<String, Map<String, List<JSONObject>>> entry : tables.entrySet()) {
            for (JSONObject bind : entry.getValue().getOrDefault("userGatewayBind", new ArrayList<>())) {
                if (bind.optInt("delFlag") == 0 && bind.optInt("userType") == 0 && gateway.equals(bind.optString("uid"))
                        && entry.getKey().equals(bind.optString("userId"))) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    private boolean admits(JSONObject user, String gateway) throws JSONException {
        return user != null && gatewaysOf(user.getString("userId")).contains(gateway);
    }

    /**
     * A device command: the device's status takes the state its order names, else value1.
     */
    private int control(String uid, JSONObject frame, JSONObject reply) throws JSONException {
        String deviceId = frame.optString("deviceId");
        if (live(rows(uid, "device"), "deviceId", deviceId) == null) {
            return FAILED;
        }
        JSONObject status = live(rows(uid, "deviceStatus"), "deviceId", deviceId);
        if (status == null) {
            status = newStatus(uid, deviceId);
        }
        Integer state = STATES.get(frame.optString("order"));
        change(reply, "deviceStatus", touch(status.put("value1", state != null ? state : frame.optInt("value1"))));
        return 0;
    }

    /**
     * Reset, add, modify or delete a device of a gateway, or unbind it, set its home name, a
     * frequently used mode, a camera or its time zone; the rows changed go in the reply.
     */
    private int manageDevices(String uid, JSONObject user, int cmd, JSONObject frame, JSONObject reply) throws JSONException {
        List<JSONObject> gateways = rows(uid, "gateway");
        JSONObject gateway = gateways.isEmpty() ? null : gateways.get(0);
        JSONObject device = live(rows(uid, "device"), "deviceId", frame.optString("deviceId"));
        switch (cmd) {
            case 101:
                for (JSONObject row : rows(uid, "device")) {
                    if (row.optInt("delFlag") == 0) {
                        change(reply, "device", touch(row.put("delFlag", 1)));
                    }
                }
                return 0;
            case 102:
                device = newDevice(uid, frame.getInt("deviceType"), frame.optString("deviceUid"), reply);
                reply.put("deviceId", device.getString("deviceId"));
                return 0;
            case 103:
            case 104:
                if (cmd == 104 && !frame.has("deviceId")) {
                    touch(live(rows(user.getString("userId"), "userGatewayBind"), "uid", uid).put("delFlag", 1));
                    if (gateway != null) {
                        change(reply, "gateway", new JSONObject(gateway.toString()).put("delFlag", 1));
                    }
                    return 0;
                }
                if (device == null) {
                    return FAILED;
                }
                if (cmd == 104) {
                    device.put("delFlag", 1);
                } else {
                    device.put("deviceName", frame.optString("deviceName"));
                    if (DOOR_WINDOW.contains(device.optInt("deviceType")) && DOOR_WINDOW.contains(frame.optInt("radioValue"))) {
                        device.put("deviceType", frame.getInt("radioValue"));
                    }
                    if (!frame.optString("roomId").isEmpty()) {
                        device.put("roomId", frame.optString("roomId"));
                    }
                }
                change(reply, "device", touch(device));
                return 0;
            case 107:
                String modeId = frame.optString("frequentlyModeId");
                JSONObject mode = live(rows(uid, "frequentlyMode"), "frequentlyModeId", modeId);
                if (mode == null) {
                    mode = new JSONObject().put("frequentlyModeId", modeId.isEmpty() ? "mode-" + ids.incrementAndGet() : modeId)
                            .put("createTime", dateString(System.currentTimeMillis())).put("delFlag", 0);
                    put(uid, "frequentlyMode", mode);
                }
                mode.put("modeId", frame.optInt("modeId")).put("name", frame.optString("name"))
                        .put("deviceId", frame.optString("deviceId")).put("order", frame.optString("order"))
                        .put("value1", frame.optInt("value1")).put("value2", 0).put("value3", 0).put("value4", 0);
                change(reply, "frequentlyMode", dated(mode));
                return 0;
            case 108:
                device = newDevice(uid, CAMERA_TYPE, frame.optString("cameraUid"), reply);
                JSONObject camera = touch(new JSONObject().put("cameraInfoId", "camera-" + ids.incrementAndGet())
                        .put("deviceId", device.getString("deviceId")).put("port", frame.optInt("port")).put("type", 0)
                        .put("url", "").put("uid", frame.optString("cameraUid")).put("user", "").put("password", "")
                        .put("delFlag", 0));
                put(uid, "cameraInfo", camera);
                reply.put("deviceIds", new JSONArray().put(device.getString("deviceId")));
                change(reply, "cameraInfo", camera);
                return 0;
            default:
                if (gateway == null) {
                    return FAILED;
                }
                if (cmd == 106) {
                    gateway.put("homeName", frame.optString("homeName"));
                } else {
                    gateway.put("timeZone", String.valueOf(frame.optInt("timeZone"))).put("timeZoneId", frame.optInt("timeZoneId"));
                }
                change(reply, "gateway", touch(gateway));
                return 0;
        }
    }

    private JSONObject newDevice(String uid, int deviceType, String extAddr, JSONObject reply) throws JSONException {
        JSONObject device = touch(new JSONObject().put("deviceId", "device-" + ids.incrementAndGet()).put("endpoint", 1)
                .put("profileID", 260).put("appDeviceId", deviceType).put("deviceType", deviceType).put("zoneId", 0)
                .put("roomId", "").put("irDeviceId", "").put("extAddr", extAddr).put("deviceName", "").put("company", "")
                .put("model", "").put("delFlag", 0));
        put(uid, "device", device);
        change(reply, "device", device);
        change(reply, "deviceStatus", newStatus(uid, device.getString("deviceId")));
        return device;
    }

    /**
     * The status row a new device of the gateway uid starts with: online, its values 0.
     */
    private JSONObject newStatus(String uid, String deviceId) throws JSONException {
        JSONObject status = touch(new JSONObject().put("statusId", "status-" + deviceId).put("deviceId", deviceId)
                .put("value1", 0).put("value2", 0).put("value3", 0).put("value4", 0).put("online", 1).put("alarmType", 0));
        put(uid, "deviceStatus", status);
        return status;
    }

    /**
     * Authorise a user to unlock a lock, resend, rename or cancel an authorisation, or clear the
     * records of a lock; the rows changed go in the reply.
     */
    private int lockAuth(String uid, int cmd, JSONObject frame, JSONObject reply) throws JSONException {
        List<JSONObject> auths = rows(uid, "authorizedUnlock");
        String deviceId = frame.optString("deviceId");
        JSONObject auth = live(auths, "authorizedId", frame.optString("authorizedId"));
        switch (cmd) {
            case 130:
                if (live(rows(uid, "device"), "deviceId", deviceId) == null) {
                    return FAILED;
                }
                put(uid, "authorizedUnlock", touch(new JSONObject().put("authorizedId", "auth-" + ids.incrementAndGet())
                        .put("deviceId", deviceId).put("userId", frame.optString("authUserId")).put("nickName", "")
                        .put("securityCardCode", frame.optString("securityCardCode"))
                        .put("unlockMode", frame.optInt("unlockMode")).put("validationTime", frame.optInt("validationTime"))
                        .put("delFlag", 0)));
                JSONArray authList = new JSONArray();
                for (JSONObject row : auths) {
                    if (row.optInt("delFlag") == 0 && deviceId.equals(row.optString("deviceId"))) {
                        authList.put(row);
                        change(reply, "authorizedUnlock", row);
                    }
                }
                reply.put("authList", authList);
                return 0;
            case 131:
                if (auth == null) {
                    return FAILED;
                }
                touch(auth.put("sendCount", auth.optInt("sendCount") + 1).put("operateUserId", frame.optString("operateUserId")));
                return 0;
            case 132:
            case 133:
                if (cmd == 132) {
                    auth = null;
                    for (JSONObject row : auths) {
                        if (row.optInt("delFlag") == 0 && deviceId.equals(row.optString("deviceId"))
                                && frame.optString("authUserId").equals(row.optString("userId"))) {
                            auth = row.put("nickName", frame.optString("nickName"));
                        }
                    }
                } else if (auth != null) {
                    auth.put("delFlag", 1);
                }
                if (auth == null) {
                    return FAILED;
                }
                change(reply, "authorizedUnlock", touch(auth));
                return 0;
            default:
                JSONObject lock = live(rows(uid, "device"), "deviceName", frame.optString("deviceName"));
                if (lock == null) {
                    return FAILED;
                }
                for (JSONObject record : rows(uid, "doorLockRecord")) {
                    if (record.optInt("delFlag") == 0 && lock.getString("deviceId").equals(record.optString("deviceId"))) {
                        change(reply, "doorLockRecord", touch(record.put("delFlag", 1)));
                    }
                }
                return 0;
        }
    }

    /**
     * Adds, modifies or deletes remote binds: a bind whose remote or device the gateway does not
     * have, or that it does not hold, fails. The reply brings the rows changed; the report that
     * follows names the binds made, or the ids deleted, and those that failed.
     */
    private JSONObject remoteBinds(String uid, int cmd, JSONObject frame, JSONObject reply) throws JSONException {
        List<JSONObject> binds = rows(uid, "remoteBind");
        List<JSONObject> devices = rows(uid, "device");
        JSONArray done = new JSONArray();
        JSONArray failed = new JSONArray();
        JSONArray items = frame.getJSONArray(cmd == 142 ? "remoteBindIds" : "remoteBindList");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = cmd == 142 ? null : items.getJSONObject(i);
            String id = item == null ? items.getString(i) : item.optString("remoteBindId");
            JSONObject bind = cmd == 140 ? new JSONObject().put("remoteBindId", "remoteBind-" + ids.incrementAndGet())
                    .put("delFlag", 0) : live(binds, "remoteBindId", id);
            if (bind == null || item != null && (live(devices, "deviceId", item.optString("deviceId")) == null
                    || live(devices, "deviceId", item.optString("bindedDeviceId")) == null)) {
                failed.put(new JSONObject().put("itemId", i).put("remoteBindId", id).put("errorCode", FAILED));
                continue;
            }
            for (int k = 0; item != null && k < BIND_KEYS.length; k++) {
                bind.put(BIND_KEYS[k], item.opt(BIND_KEYS[k]));
            }
            if (cmd == 140) {
                binds.add(bind);
            }
            change(reply, "remoteBind", dated(bind.put("delFlag", cmd == 142 ? 1 : 0)));
            done.put(item == null ? new JSONObject().put("remoteBindId", id) : bind);
        }
        reply.put("result", 0);
        return new JSONObject().put("cmd", cmd + 3).put("serial", ids.incrementAndGet()).put("uid", uid).put("result", 0)
                .put(cmd == 142 ? "remoteBindIds" : "remoteBindList", done).put("failList", failed);
    }

    /**
     * Adds a copy of a changed row to the reply's changes ({"table": [rows], ...}).
     */
    private static void change(JSONObject reply, String table, JSONObject row) throws JSONException {
        if (!reply.has("changes")) {
            reply.put("changes", new JSONObject());
        }
        reply.getJSONObject("changes").append(table, new JSONObject(row.toString()));
    }

    /**
     * A new infrared key of the device uid, with no code yet.
     */
    private static JSONObject irKey(String uid, Object keyId, Object keyName) throws JSONException {
        return new JSONObject().put("deviceIrId", keyId).put("deviceId", uid).put("keyName", keyName).put("length", 0)
                .put("ir", "").put("order", "").put("deviceAddress", "");
    }

    /**
     * Deletes (delFlag 1) the infrared key irId and the remote's key with the same id, and names them
     * in the reply; the remote's key stays marked deleted (deleteFlag 1).
     */
    private int deleteIrKey(String uid, String irId, JSONObject reply) throws JSONException {
        boolean key = changed(uid, "deviceIr", irId, new JSONObject(), "delFlag", 1) == 0;
        boolean remoteKey = changed(uid, "kkIr", irId, new JSONObject(), "delFlag", 1) == 0;
        if (key) {
            reply.put("deviceIrId", irId);
        }
        if (remoteKey) {
            reply.put("kkIrId", irId).put("deleteFlag", 1);
        }
        return key || remoteKey ? 0 : FAILED;
    }

    /**
     * A timer row with the fields a timer command sends.
     */
    private static JSONObject timer(JSONObject frame, JSONObject row) throws JSONException {
        for (String key : new String[]{"deviceId", "name", "timerType", "hour", "minute", "second", "type", "command",
                "status", "weekRepeat", "matchKey", "timingAction", "countdownAction", "model"}) {
            row.put(key, frame.opt(key));
        }
        return row.put("week", frame.optInt("weekRepeat")).put("order", String.valueOf(frame.optInt("command")))
                .put("isPause", frame.optInt("status") == 1 ? 0 : 1);
    }

    /**
     * A new row of a table, under the id it was given or a new one, added to the reply's changes.
     */
    private JSONObject added(String uid, String table, JSONObject row, JSONObject reply) throws JSONException {
        if (row.isNull(idKey(table)) || row.getString(idKey(table)).isEmpty()) {
            row.put(idKey(table), table + "-" + ids.incrementAndGet());
        }
        put(uid, table, row.put("delFlag", 0));
        changed(uid, table, row.getString(idKey(table)), reply);
        return row;
    }

    /**
     * Sets values on the live row with the id and adds it, newer, to the reply's changes; FAILED when
     * there is no such row.
     */
    private int changed(String uid, String table, String id, JSONObject reply, Object... values) throws JSONException {
        JSONObject row = live(uid, table, idKey(table), id);
        if (row == null) {
            return FAILED;
        }
        for (int i = 0; i < values.length; i += 2) {
            row.put((String) values[i], values[i + 1]);
        }
        // Gson reads kkIr rows and takes no time text
        change(reply, table, table.equals("kkIr") ? touch(row) : dated(row));
        return 0;
    }

    private JSONObject live(String uid, String table, String key, String value) {
        JSONObject row = find(rows(uid, table), key, value);
        return row == null || row.optInt("delFlag") == 1 ? null : row;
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
     * The user's push setting of the frame's type and taskId, made if there is none, with the values
     * the frame brings.
     */
    private JSONObject pushSetting(String userId, JSONObject frame) throws JSONException {
        String taskId = frame.isNull("taskId") ? "" : frame.getString("taskId");
        JSONObject setting = null;
        for (JSONObject row : rows(userId, "messagePush")) {
            if (row.getInt("type") == frame.getInt("type") && taskId.equals(row.getString("taskId"))) {
                setting = row;
            }
        }
        if (setting == null) {
            setting = new JSONObject().put("pushId", "push-" + ids.incrementAndGet()).put("userId", userId)
                    .put("type", frame.getInt("type")).put("taskId", taskId).put("delFlag", 0)
                    .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            put(userId, "messagePush", setting);
        }
        for (String key : new String[]{"isPush", "startTime", "endTime", "week"}) {
            if (frame.has(key)) {
                setting.put(key, frame.get(key));
            }
        }
        return touch(setting);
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

    private static String dateString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /**
     * Makes a row newer than it was and than now.
     */
    static JSONObject touch(JSONObject row) throws JSONException {
        long seconds = Math.max(System.currentTimeMillis() / 1000, time(row) / 1000 + 1);
        row.remove("updateTime");
        return row.put("updateTimeSec", seconds);
    }

    /**
     * Makes a row newer than it was and than now, with its time as text, as the parsers of most
     * tables read it (those read by Gson take updateTimeSec alone, from touch).
     */
    private static JSONObject dated(JSONObject row) throws JSONException {
        long millis = touch(row).getLong("updateTimeSec") * 1000;
        row.remove("updateTimeSec");
        return row.put("updateTime", dateString(millis));
    }

    private static JSONObject merge(JSONObject row, JSONObject fields) throws JSONException {
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            row.put(key, fields.get(key));
        }
        return row;
    }

    /**
     * The row of a key that is not deleted, or null.
     */
    private static JSONObject live(List<JSONObject> rows, String key, String value) {
        JSONObject row = find(rows, key, value);
        return row == null || row.optInt("delFlag") == 1 ? null : row;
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
