package com.zenlavex.homemate.socket;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.core.JsonParser;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.core.status.StatusManager;
import com.zenlavex.homemate.event.AddLinkageEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ClientLoginEvent;
import com.zenlavex.homemate.event.DeleteFamilyMemberEvent;
import com.zenlavex.homemate.event.DeleteFloorEvent;
import com.zenlavex.homemate.event.DeviceMapEvent;
import com.zenlavex.homemate.event.DeleteIrKeyEvent;
import com.zenlavex.homemate.event.NewDeviceEvent;
import com.zenlavex.homemate.event.SceneBindAddEvent;
import com.zenlavex.homemate.event.SceneBindDeleteEvent;
import com.zenlavex.homemate.event.SceneBindIdsEvent;
import com.zenlavex.homemate.event.SceneBindModifyEvent;
import com.zenlavex.homemate.event.SceneBindResultEvent;
import com.zenlavex.homemate.event.SetLinkageEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseStatusEvent;
import com.zenlavex.homemate.event.remotebind.RemoteBindIdsReportEvent;
import com.zenlavex.homemate.event.remotebind.RemoteBindReportEvent;
import com.zenlavex.homemate.model.BaseRequestModel;
import com.zenlavex.homemate.sharedPreferences.ControlPreferences;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.LogUtil;

import de.greenrobot.event.EventBus;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.prefixedstring.PrefixedStringCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's connections to the server, one per gateway uid ("" for the server itself).
 * <p>
 * Frames, both ways: a 4-byte big-endian length, then that many bytes of a UTF-8 JSON object
 * {"cmd":int, "serial":int, "uid":String, ...the command's fields}. A reply repeats the cmd and
 * serial of its request and adds "result" (0 is success) and its data; a report from a gateway
 * carries a serial of the server's, and is answered with {cmd, serial, uid, result}. A reply or
 * report that changes the tables of its uid brings the rows it added, changed or deleted (delFlag 1)
 * in "changes": {"table": [rows], ...}, which the SDK stores as a sync of the uid would.
 * <p>
 * Commands: 0 request key (reply key); 1 log in to a gateway (userId, password: MD5 of the
 * password); 2 log in to the server (userName, password, clientType, source; reply userId and
 * gatewayServers [{uid, online}]); 3 table statistics since a time (latestUpdateTime in ms; reply
 * tables [{tableName, totalPage, totalIndex}]); 4 read a table since a time (tableName, pageIndex,
 * 0 for all pages, dataType, latestUpdateTime; one reply per page: tableName, pageIndex, totalPage,
 * dataType and data, the page's rows as JsonParser reads them); 5 log out (userName); 85 modify
 * the nickname (userName, nickname; the reply comes with the user's id as uid, and the account row,
 * whose userName is the nickname, in changes);
 * 12 delete floor (floorId, familyId); 15 device control (deviceId, order,
 * value1..value4, delayTime, ...); 22/23/24 add/modify/delete scene binds (sceneBindList: new
 * binds with sceneNo and itemId, else with sceneBindId), each followed by the gateway's report
 * 39/203/204 (scene binds added/modified/deleted: sceneBindList, the binds or their ids, and
 * failList [{itemId or sceneBindId, errorCode}]); 65 delete infrared key (irId, irKeyId; reply
 * deviceIrId, kkIrId, deleteFlag); 94 delete family member (memberName).
 * <p>
 * Scenes and linkages (changes: "scene", "sceneBind", "linkage", "linkageCondition", "linkageOutput"):
 * 200 add scene (sceneName, pic; reply the new scene); 201 modify scene (sceneNo, sceneName, pic);
 * 202 delete scene (sceneNo); 205 add linkage (linkageName, linkageConditionAddList,
 * linkageOutputAddList); 206 set linkage (linkageId, linkageName, and linkageCondition/linkageOutput
 * + Add/Modify/DeleteList, which the reply repeats with the rows as saved); 207 activate linkage
 * (linkageId, isPause); 208 delete linkage (linkageId).
 * <p>
 * Reports and pushes, each answered: 150 property report of a gateway (a deviceStatus row, with
 * deviceType, appDeviceId, statusType, payload); 151 info push on the server's connection (messageId,
 * infoType, action, pageId, url, text, data: the info's fields as a JSON string). 152 set a push
 * setting (userName, type, taskId, isPush, startTime, endTime, week; reply messagePush: the row).
 * <p>
 * Devices: 2 sent to a gateway uid tells whether the user is bound to it (0; 6: no one is; 9:
 * others are); 100 bind a gateway to the user (userId, userName, password, phone, email, type,
 * clientType, time, zoneOffset, dstOffset; 25: it has another admin); 101 reset a gateway
 * (userName, resetTime); 102 add a device (userName, deviceType, deviceUid, baission, key,
 * familySecurity, masterUid; reply deviceId); 103 modify a device (userName, deviceId, deviceName,
 * radioValue: a door/window sensor's type 46-49 for where it is fitted, pixelUid, roomId); 104 delete a device (userName, deviceId, masterDevice,
 * deviceType), or without deviceId unbind the gateway; 105 start or stop networking (userName,
 * networking, flag; 44: on already); 106 modify the home name (userName, homeName); 107 set a
 * frequently used mode (userName, frequentlyModeId, name, deviceId, order, value1, deviceType,
 * modeId, flag); 108 add a camera (userName, port, cameraUid; reply deviceIds); 109 clock sync
 * (userName, deviceUidList, timeZone, timeZoneId); report 110 a new device (device, cameraInfo;
 * changes: its deviceStatus row).
 * Clothes-horses: report 120 a status (deviceId, deviceType and the status fields); 121 control
 * (userName, deviceId, type, timeValue, upHole, downHole, spray, coolingDown, shouldProduceLack);
 * 122 time set (userName, deviceId, upHole, downHole, shouldProduceLack, shouldPreDry); 123 query
 * (deviceIds; reply statuses). Door-lock authorisations: 130 authorise (deviceId, authUserId,
 * securityCardCode, unlockMode, validationTime; reply authList); 131 resend (deviceId,
 * operateUserId, authorizedId); 132 rename (deviceId, authUserId, nickName); 133 cancel (deviceId,
 * authorizedId); 134 clear the records of a lock (deviceName, type, userId). Remote binds: 140/141
 * add/modify (userName, remoteBindList), 142 delete (userName, remoteBindIds), then report 143/144
 * the binds added/modified (remoteBindList, failList [{itemId, remoteBindId, errorCode}]) or 145
 * those deleted (remoteBindIds [{remoteBindId}], failList).
 * <p>
 * Floors, rooms and timers: 170 add floors with their rooms (floors [{floorId, floorName, rooms
 * [{roomId, roomName, roomType}]}], a null id made anew); 171 add room (roomId, roomName); 172
 * modify room (roomId, floorId, roomName); 173 delete room (roomId); 174 modify floor (floorId,
 * floorName); 175 add timer, 176 modify the device's timer with the same matchKey (deviceId, name,
 * timerType, hour, minute, second, type, command, status, weekRepeat, matchKey, timingAction,
 * countdownAction, model; the row keeps them, with week = weekRepeat, order = command and isPause 0
 * for status 1, else 1); 177 delete timer (timingId); 178 activate (action 1) or pause (action 0) a
 * timer (timingId, action). The infrared commands go to the infrared device (its device id is
 * its uid): 190 add key (keyId, keyName, and for a remote's key too remoteId, remoteUid, remoteType,
 * linkId; changes deviceIr, and kkIr for a remote's key); 191 rename key (keyId, remoteType,
 * keyName); 192 start learning a key (keyId, localId, remoteType, remoteUid, remoteId); 193 stop learning
 * (keyId); 194, from the device, the code it learnt (changes deviceIr), answered as a report.
 * <p>
 * A gateway the LAN search found, and that is controlled locally, is reached at the address the
 * search gave. Otherwise the server is, at the host stored for the uid in {@link HostManager}, else the one stored
 * for the current user, else the current server host, else {@link Constant#SERVER_DOMAIN}; a host
 * may name its port as "host:port", else {@link Constant#SERVER_PORT}.
 */
public class MinaSocket {
    private static final String TAG = MinaSocket.class.getSimpleName();
    private static final String UID = "uid";
    /**
     * 16 * 1024 * 1024 = 16,777,216 bytes. The codec refuses a longer frame both when sending and
     * when receiving.
     */
    private static final int MAX_FRAME = 16 * 1024 * 1024;

    /**
     * Keyed by uid, with "" for the server's own connection. A null key is rejected, so disconnect
     * needs a non-null uid.
     */
    private static final Map<String, IoSession> sSessions = new ConcurrentHashMap<>();
    /**
     * Made lazily by connector(), which only connect() calls while holding the class lock.
     */
    private static NioSocketConnector sConnector;

    /**
     * Sends one frame on the uid's connection, connecting first if there is none.
     */
    public static void send(String uid, JSONObject frame) throws IOException {
        // A null uid means the server's own connection.
        IoSession session = connect(uid == null ? "" : uid);
        // Waits up to RECONNECT_SOCKET_TIMEOUT ms; the exception is thrown only when the write has
        // not completed in that time.
        if (!session.write(frame.toString()).awaitUninterruptibly(Constant.RECONNECT_SOCKET_TIMEOUT)) {
            throw new IOException("Could not send to " + uid);
        }
    }

    public static void disconnect(String uid) {
        // The session leaves the map before it is closed, so sessionClosed finds nothing to
        // remove. It still sets status 0 and tells BaseRequestModel.
        IoSession session = sSessions.remove(uid);
        if (session != null) {
            // closeNow drops any writes still queued.
            session.closeNow();
        }
    }

    /**
     * The uid's connection, made anew when there is none or its address is no longer the uid's.
     */
    private static synchronized IoSession connect(String uid) throws IOException {
        String host = host(uid);
        int port = Constant.SERVER_PORT;
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            port = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        // Building the address resolves the host name here, on the calling thread.
        InetSocketAddress address = new InetSocketAddress(host, port);
        IoSession session = sSessions.get(uid);
        // The session is reused only while it is open and still goes to the uid's current address.
        // After a switch between local and server control, the next send connects anew.
        if (session != null && session.isConnected() && address.equals(session.getRemoteAddress())) {
            return session;
        }
        // The old session is closed before the new one is made, so a uid never has two.
        disconnect(uid);
        ConnectFuture future = connector().connect(address);
        // The connector's own connect timeout is the same value, so the wait and the attempt end
        // together.
        future.awaitUninterruptibly(Constant.RECONNECT_SOCKET_TIMEOUT);
        if (!future.isConnected()) {
            // The cause of the failed connect travels with the exception.
            throw new IOException("Could not connect to " + host + ":" + port, future.getException());
        }
        session = future.getSession();
        // sessionClosed reads this attribute to know which uid lost its connection.
        session.setAttribute(UID, uid);
        sSessions.put(uid, session);
        // The status is set only once the session is in the map.
        StatusManager.getInstance().setStatus(uid, 1);
        return session;
    }

    private static String host(String uid) {
        Context context = ViHomeApplication.getAppContext();
        // A local address is tried only for a uid not saved as server-controlled; this includes
        // "", the server itself.
        String host = ControlPreferences.isLocalControl(context, uid) ? HostManager.getGatewayHost(context, uid) : null;
        if (TextUtils.isEmpty(host)) {
            host = HostManager.getHost(context, uid);
        }
        if (TextUtils.isEmpty(host)) {
            host = HostManager.getHost(context, UserCache.getCurrentUserName(context));
        }
        if (TextUtils.isEmpty(host)) {
            host = HostManager.getCurrentServerHost();
        }
        // Each step is tried only when the one before gave null or "".
        return TextUtils.isEmpty(host) ? Constant.SERVER_DOMAIN : host;
    }

    private static NioSocketConnector connector() {
        if (sConnector == null) {
            // The codec frames each string with a 4-byte big-endian length prefix and encodes it
            // as UTF-8, as the class comment describes.
            PrefixedStringCodecFactory codec = new PrefixedStringCodecFactory(StandardCharsets.UTF_8);
            codec.setDecoderMaxDataLength(MAX_FRAME);
            codec.setEncoderMaxDataLength(MAX_FRAME);
            sConnector = new NioSocketConnector();
            sConnector.setConnectTimeoutMillis(Constant.RECONNECT_SOCKET_TIMEOUT);
            sConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
            sConnector.setHandler(new IoHandlerAdapter() {
                @Override
                public void messageReceived(IoSession session, Object message) {
                    try {
                        // This runs on MINA's I/O thread. A frame that is not JSON, or has no cmd,
                        // is logged and dropped.
                        EventBus.getDefault().post(toEvent(new JSONObject((String) message)));
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "messageReceived()-" + e + ":" + message);
                    }
                }

                @Override
                public void sessionClosed(IoSession session) {
                    String uid = (String) session.getAttribute(UID);
                    if (uid != null) {
                        // The session is removed only if it is still the map's entry for the uid,
                        // so a closing old session cannot drop a newer one.
                        sSessions.remove(uid, session);
                        StatusManager.getInstance().setStatus(uid, 0);
                        // BaseRequestModel hears of the lost connection after the status is set to
                        // 0.
                        BaseRequestModel.onConnectionClosed(uid);
                    }
                }
            });
        }
        return sConnector;
    }

    /**
     * The event a received frame stands for, by its cmd.
     */
    static Object toEvent(JSONObject frame) throws JSONException {
        // Only cmd is required; a missing serial or result reads as 0, and a missing uid as "".
        int cmd = frame.getInt("cmd");
        int serial = frame.optInt("serial");
        String uid = frame.optString("uid");
        int result = frame.optInt("result");
        switch (cmd) {
            case 2:
                List<GatewayServer> gatewayServers = new ArrayList<>();
                JSONArray servers = frame.optJSONArray("gatewayServers");
                // A missing gatewayServers gives an empty list. Each entry must have a uid, and
                // only online 1 counts as online.
                for (int i = 0; servers != null && i < servers.length(); i++) {
                    JSONObject server = servers.getJSONObject(i);
                    gatewayServers.add(new GatewayServer(server.getString("uid"), server.optInt("online") == 1));
                }
                return new ClientLoginEvent(cmd, serial, result, uid, gatewayServers, frame.optInt("versionId"),
                        frame.optString("userId"), true);
            case 3:
                ConcurrentHashMap<String, TableLoadStatistics> statistics = new ConcurrentHashMap<>();
                JSONArray tables = frame.optJSONArray("tables");
                for (int i = 0; tables != null && i < tables.length(); i++) {
                    JSONObject table = tables.getJSONObject(i);
                    String tableName = table.getString("tableName");
                    // A table name that appears twice keeps its last entry.
                    statistics.put(tableName, new TableLoadStatistics(uid, tableName, table.getInt("totalPage"),
                            table.getInt("totalIndex")));
                }
                return new DeviceMapEvent(uid, null, cmd, serial, result, statistics);
            case 12:
                return new DeleteFloorEvent(cmd, serial, result, frame.optString("floorId"));
            case 22:
                return new SceneBindAddEvent(uid, cmd, serial, result);
            case 23:
                return new SceneBindModifyEvent(uid, cmd, serial, result);
            case 24:
                return new SceneBindDeleteEvent(uid, cmd, serial, result);
            // Adds (39) and modifies (203) both carry whole binds; deletes (204) carry only ids.
            case 39:
            case 203:
                return new SceneBindResultEvent(uid, cmd, serial, result, JsonParser.parseSceneBindList(uid, list(frame, "sceneBindList")),
                        JsonParser.parseBindFailList(uid, list(frame, "failList")));
            case 204:
                return new SceneBindIdsEvent(uid, cmd, serial, result, JsonParser.parseBindIdList(uid, list(frame, "sceneBindList")),
                        JsonParser.parseBindFailList(uid, list(frame, "failList")));
            case 205:
                // Without changes there is no linkage, and the condition and output lists are
                // parsed from null.
                JSONObject changes = frame.has("changes") ? frame.getJSONObject("changes") : new JSONObject();
                return new AddLinkageEvent(cmd, serial, result, uid,
                        changes.has("linkage") ? JsonParser.parseLinkage(uid, changes.getJSONArray("linkage").getJSONObject(0)) : null,
                        JsonParser.parseLinkageConditionList(uid, changes.optJSONArray("linkageCondition")),
                        JsonParser.parseLinkageOutputList(uid, changes.optJSONArray("linkageOutput"))).setData(frame);
            case 206:
                // The reply repeats the request's lists at the top level, so they are read from
                // the frame and not from changes.
                return new SetLinkageEvent(cmd, serial, result, uid, 0, frame.optString("linkageId"), frame.optString("linkageName"), 0,
                        JsonParser.parseLinkageConditionList(uid, frame.optJSONArray("linkageConditionAddList")),
                        JsonParser.parseLinkageOutputList(uid, frame.optJSONArray("linkageOutputAddList")),
                        JsonParser.parseLinkageConditionList(uid, frame.optJSONArray("linkageConditionModifyList")),
                        JsonParser.parseLinkageOutputList(uid, frame.optJSONArray("linkageOutputModifyList")),
                        JsonParser.parseLinkageConditionIdList(uid, frame.optJSONArray("linkageConditionDeleteList")),
                        JsonParser.parseLinkageOutputIdList(uid, frame.optJSONArray("linkageOutputDeleteList"))).setData(frame);
            case 65:
                return new DeleteIrKeyEvent(cmd, serial, result, uid, frame.optString("deviceIrId"),
                        frame.optString("kkIrId"), frame.optInt("deleteFlag"));
            case 94:
                return new DeleteFamilyMemberEvent(cmd, serial, result);
            case 110:
                JSONObject camera = frame.optJSONObject("cameraInfo");
                // "device" is required and cameraInfo is optional.
                return new NewDeviceEvent(uid, serial, JsonParser.parseDevice(uid, frame.getJSONObject("device")), null,
                        camera == null ? null : JsonParser.parseCameraInfo(uid, camera), null).setData(frame);
            case 123:
                return new ClotheShorseStatusEvent(JsonParser.parseClotheShorseAllStatusList(frame.getJSONArray("statuses")),
                        cmd, serial, result);
            case 143:
            case 144:
                // Unlike 39, 203 and 204, reports 143 to 145 throw when a list is missing.
                return new RemoteBindReportEvent(uid, cmd, serial, result,
                        JsonParser.parseRemoteBindList(uid, frame.getJSONArray("remoteBindList")),
                        JsonParser.parseBindFailList(uid, frame.getJSONArray("failList")));
            case 145:
                return new RemoteBindIdsReportEvent(uid, cmd, serial, result,
                        JsonParser.parseBindIdList(uid, frame.getJSONArray("remoteBindIds")),
                        JsonParser.parseBindFailList(uid, frame.getJSONArray("failList")));
            default:
                // Any other cmd keeps the whole frame as its data.
                return new BaseEvent(cmd, serial, uid, result).setData(frame);
        }
    }

    /**
     * A missing or non-array value becomes an empty array, so the parsers always get an array.
     */
    private static JSONArray list(JSONObject frame, String key) {
        JSONArray list = frame.optJSONArray(key);
        return list == null ? new JSONArray() : list;
    }
}
