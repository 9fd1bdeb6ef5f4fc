/*
 * Each static method packs its arguments into a CoreRequest: a target uid, a numeric cmd, and a
 * flat run of alternating key and value pairs in the order written. No method sends or stores
 * anything; callers pass the result on. The Context parameter is read only by the two methods that
 * take the current user name from UserCache; the rest ignore it. createAddFloorAndRoomRequest
 * alone builds nested JSON, turning a list of floor-to-rooms maps into one floors array.
 */
package com.zenlavex.homemate.core;

import android.content.Context;

import com.zenlavex.homemate.bo.CoreRequest;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the commands the requests send (cmd numbers in {@link com.zenlavex.homemate.socket.MinaSocket}).
 */
public class CoreRequestFactory {

    /**
     * Unlike most builders here, the user name comes from UserCache through context rather than
     * from a parameter.
     */
    public static CoreRequest createDeleteFloorRequest(Context context, String uid, String floorId, String familyId) {
        return new CoreRequest(uid, 12, "userName", UserCache.getCurrentUserName(context),
                "floorId", floorId, "familyId", familyId);
    }

    /**
     * Sent to the server: the current user removes userName from the family.
     */
    public static CoreRequest createDeleteFamilyMemberRequest(Context context, String userName) {
        // The empty uid names no gateway. The acting user is read from UserCache, while the
        // parameter called userName is sent under the key memberName.
        return new CoreRequest("", 94, "userName", UserCache.getCurrentUserName(context),
                "memberName", userName);
    }

    public static CoreRequest createDeleteIrKeyRequest(Context context, String uid, String uin, String subnet, String irId, int irKeyId) {
        // The uin parameter is sent under the key userName. irKeyId goes as an int while irId
        // stays a string.
        return new CoreRequest(uid, 65, "userName", uin, "subnet", subnet, "irId", irId, "irKeyId", irKeyId);
    }

    /**
     * Floors, each with its rooms; an id left null is made by the gateway.
     */
    public static CoreRequest createAddFloorAndRoomRequest(Context context, String uid, String userName,
                                                           ArrayList<HashMap<Floor, List<Room>>> floorAndRooms) {
        // Floors accumulate across every map in the list, so the same floor in two maps yields two
        // entries. Order within one map follows HashMap iteration and is not stable.
        JSONArray floors = new JSONArray();
        try {
            for (HashMap<Floor, List<Room>> floorAndRoom : floorAndRooms) {
                for (Map.Entry<Floor, List<Room>> entry : floorAndRoom.entrySet()) {
                    // A fresh rooms array is built per floor, so an empty room list sends an empty
                    // array rather than dropping the rooms key.
                    JSONArray rooms = new JSONArray();
                    for (Room room : entry.getValue()) {
                        // org.json's put with a null value removes the key, so a room whose roomId
                        // is null is sent without any roomId entry.
                        rooms.put(new JSONObject().put("roomId", room.getRoomId()).put("roomName", room.getRoomName())
                                .put("roomType", room.getRoomType()));
                    }
                    // The same holds for floorId. Example: a floor with a null floorId, a name and
                    // two rooms becomes an object with only floorName and rooms, the rooms array
                    // holding two entries.
                    floors.put(new JSONObject().put("floorId", entry.getKey().getFloorId())
                            .put("floorName", entry.getKey().getFloorName()).put("rooms", rooms));
                }
            }
        } catch (JSONException e) {
            // org.json's put declares JSONException. It is rethrown unchecked so that this method
            // needs no throws clause.
            throw new IllegalArgumentException(e);
        }
        // The whole floors array goes under one key beside userName in a single cmd 170 request.
        return new CoreRequest(uid, 170, "userName", userName, "floors", floors);
    }

    public static CoreRequest createAddRoomRequest(Context context, String uid, String userName, String roomId, String roomName) {
        // Adds one room under cmd 171; no floorId is passed, unlike the modify request.
        return new CoreRequest(uid, 171, "userName", userName, "roomId", roomId, "roomName", roomName);
    }

    public static CoreRequest createModifyRoomRequest(Context context, String uid, String userName, String roomId,
                                                      String floorId, String roomName) {
        // floorId is sent together with roomId and roomName in one cmd 172 request.
        return new CoreRequest(uid, 172, "userName", userName, "roomId", roomId, "floorId", floorId, "roomName", roomName);
    }

    public static CoreRequest createDeleteRoomRequest(Context context, String uid, String userId, String roomId) {
        // Deleting a room keys the user by userId, while the add and modify requests send
        // userName.
        return new CoreRequest(uid, 173, "userId", userId, "roomId", roomId);
    }

    public static CoreRequest createModifyFloorRequest(Context context, String uid, String userName, String floorId, String floorName) {
        // Renames a floor under cmd 174 with the same userName, id and name shape as the room
        // requests.
        return new CoreRequest(uid, 174, "userName", userName, "floorId", floorId, "floorName", floorName);
    }

    /**
     * Adds a timer (cmd 175) or changes the one of the device with the same matchKey (cmd 176).
     */
    public static CoreRequest createTimerRequest(Context context, boolean add, String userId, String uid, String deviceId,
                                                 String name, int timerType, int hour, int minute, int second, int type,
                                                 int command, int status, int weekRepeat, String matchKey,
                                                 int timingAction, int countdownAction, String model) {
        // The add flag chooses cmd 175 or 176, but the field list is the same for both, so a
        // change resends every field, not just the edited ones. The int parameter command is sent
        // under the key command.
        return new CoreRequest(uid, add ? 175 : 176, "userId", userId, "deviceId", deviceId, "name", name,
                "timerType", timerType, "hour", hour, "minute", minute, "second", second, "type", type,
                "command", command, "status", status, "weekRepeat", weekRepeat, "matchKey", matchKey,
                "timingAction", timingAction, "countdownAction", countdownAction, "model", model);
    }

    public static CoreRequest createDeleteTimerRequest(Context context, String userId, String uid, String timerId) {
        // The timerId parameter is sent under the key timingId, the same name as Timing's id
        // field.
        return new CoreRequest(uid, 177, "userId", userId, "timingId", timerId);
    }

    public static CoreRequest createActivateTimerRequest(Context context, String userId, String uid, String timerId, int action) {
        // action is passed through as given; its values are not checked here.
        return new CoreRequest(uid, 178, "userId", userId, "timingId", timerId, "action", action);
    }

    /**
     * The infrared commands go to the infrared device, whose device id is its uid.
     */
    public static CoreRequest createAddIrKeyRequest(Context context, String deviceId, String userName, String keyId,
                                                    String keyName, int remoteId, String remoteUid, int remoteType, int linkId) {
        // The first argument, deviceId, becomes the request's uid. keyId stays a string while
        // remoteId and linkId are ints.
        return new CoreRequest(deviceId, 190, "userName", userName, "keyId", keyId, "keyName", keyName,
                "remoteId", remoteId, "remoteUid", remoteUid, "remoteType", remoteType, "linkId", linkId);
    }

    public static CoreRequest createModifyIrKeyRequest(Context context, String deviceId, String userName, String keyId,
                                                       String remoteType, String keyName) {
        // remoteType is a string here but an int in the add and learning requests, so it is sent
        // in whichever form the caller passes.
        return new CoreRequest(deviceId, 191, "userName", userName, "keyId", keyId, "remoteType", remoteType,
                "keyName", keyName);
    }

    public static CoreRequest createStartLearningRequest(Context context, String deviceId, String userName, String keyId,
                                                         String localId, int remoteType, String remoteUid, String remoteId) {
        // remoteId is a string here but an int in the add request. localId is sent beside keyId.
        return new CoreRequest(deviceId, 192, "userName", userName, "keyId", keyId, "localId", localId,
                "remoteType", remoteType, "remoteUid", remoteUid, "remoteId", remoteId);
    }

    public static CoreRequest createStopLearningRequest(Context context, String deviceId, String userName, String keyId) {
        // Stopping sends only userName and keyId under cmd 193, the counterpart of the cmd 192
        // start request.
        return new CoreRequest(deviceId, 193, "userName", userName, "keyId", keyId);
    }
}
