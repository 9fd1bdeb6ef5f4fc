/*
 * Converts JSON records from a gateway or the cloud into the app's data objects, with one static
 * parse method per record type. parseList is the entry point for table-style sync data. It picks a
 * list parser from the type string. Each list parser walks the JSONArray and passes every element
 * to a single-object parser, which copies fields into a new bean and usually stamps it with the
 * gateway account as uid. Times become milliseconds through parseUpdateTime or DateUtil, and
 * several record types are mapped wholesale by Gson instead. The class keeps no state of its own,
 * but some parsers read or write app-wide stores: UserCache, ModelCache, HostManager,
 * SceneBindDao, DoorLockRecordDao and AuthUnlockManager.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Authority;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.DayStatus;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DoorLockRecordData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.InfoPushCountdownInfo;
import com.zenlavex.homemate.bo.InfoPushDeviceOnlineInfo;
import com.zenlavex.homemate.bo.InfoPushInviteFamilyInfo;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;
import com.zenlavex.homemate.bo.InfoPushSensorSetInfo;
import com.zenlavex.homemate.bo.InfoPushTimerInfo;
import com.zenlavex.homemate.bo.InfoPushTimerSetInfo;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.MonthStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.QRCode;
import com.zenlavex.homemate.bo.RealTimeStatus;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.StandardIr;
import com.zenlavex.homemate.bo.StandardIrDevice;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.core.device.DeviceManager;
import com.zenlavex.homemate.dao.AuthUnlockManager;
import com.zenlavex.homemate.dao.DoorLockRecordDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.sharedPreferences.ModelCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.vihomelib.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析处理类.
 */
public class JsonParser {

    /**
     * Log tag shared by every LogUtil call in this class; it is the simple class name, so log
     * filters keyed on it catch all parser output.
     */
    private static final String TAG = JsonParser.class.getSimpleName();

    /**
     * 解析List类型的Json.
     *
     * @param context            {@link Context}
     * @param type               传递过来的类型，对应数据库的表
     * @param valueArray         List对应的JSONArray
     * @param gatewayUserAccount 网关登录的账号
     * @throws JSONException
     */
    public static List<?> parseList(Context context, String gatewayUserAccount, String type, JSONArray valueArray) throws JSONException {
        // The result stays null when type is empty, when the array is null or has no elements, or
        // when type matches none of the branches below. Callers must therefore test for null, not
        // just for an empty list.
        List<?> list = null;
        // Matching is exact and case-sensitive on the table name sent with the data. For example,
        // "deviceStatus" selects parseDeviceStatusList, while "devicestatus" matches nothing and
        // the method returns null.
        if (!StringUtil.isEmpty(type) && valueArray != null && valueArray.length() > 0) {
            if (type.equals("account")) {
                // Account parsing needs the Context because each account's familyId is read from
                // UserCache rather than from the JSON.
                list = parseAccountList(context, gatewayUserAccount, valueArray);
            } else if (type.equals("authority")) {
                list = parseAuthorityList(gatewayUserAccount, valueArray);
            } else if (type.equals("deviceStatus")) {
                list = parseDeviceStatusList(gatewayUserAccount, valueArray);
            } else if (type.equals("deviceJoinIn")) {
                list = parseDeviceJoinInList(gatewayUserAccount, valueArray);
            } else if (type.equals("device")) {
                list = parseDeviceList(gatewayUserAccount, valueArray);
            } else if (type.equals("floor")) {
                list = parseFloorList(gatewayUserAccount, valueArray);
            } else if (type.equals("room")) {
                list = parseRoomList(gatewayUserAccount, valueArray);
            } else if (type.equals("scene")) {
                list = parseSceneList(gatewayUserAccount, valueArray);
            } else if (type.equals("sceneBind")) {
                list = parseSceneBindList(gatewayUserAccount, valueArray);
            } else if (type.equals("remoteBind")) {
                list = parseRemoteBindList(gatewayUserAccount, valueArray);
            } else if (type.equals("standardIrDevice")) {
                list = parseStandardIrDeviceList(gatewayUserAccount, valueArray);
            } else if (type.equals("deviceIr")) {
                list = parseDeviceIrList(gatewayUserAccount, valueArray);
            } else if (type.equals("standardIr")) {
                list = parseStandardIrList(gatewayUserAccount, valueArray);
            } else if (type.equals("timing")) {
                list = parseTimingList(gatewayUserAccount, valueArray);
            } else if (type.equals("cameraInfo")) {
                list = parseCameraInfoList(gatewayUserAccount, valueArray);
            } else if (type.equals("gateway")) {
                list = parseGatewayList(gatewayUserAccount, valueArray);
            } else if (type.equals("userGatewayBind")) {
                // The user-gateway-bind parser also takes the Context, for the same UserCache
                // lookup of the current user id.
                list = parseUserGatewayBindList(context, gatewayUserAccount, valueArray);
            } else if (type.equals("message")) {
                // Message and message-push records are not stamped with the gateway account, so
                // only the array is passed on.
                list = parseMessageList(valueArray);
            } else if (type.equals("messagePush")) {
                list = parseMessagePushList(valueArray);
            } else if (type.equals("linkage")) {
                list = parseLinkageList(gatewayUserAccount, valueArray);
            } else if (type.equals("linkageCondition")) {
                list = parseLinkageConditionList(gatewayUserAccount, valueArray);
            } else if (type.equals("linkageOutput")) {
                list = parseLinkageOutputList(gatewayUserAccount, valueArray);
            } else if (type.equals("frequentlyMode")) {
                list = parseFrequentlyModeList(gatewayUserAccount, valueArray);
            } else if (type.equals("countdown")) {
                list = parseCountdownList(gatewayUserAccount, valueArray);
            } else if (type.equals("authorizedUnlock")) {
                // From here on, authorizedUnlock, doorUser, doorLockRecord and the three status
                // types are mapped wholesale by Gson. They carry no gateway account and are not
                // checked field by field.
                list = parseAuthorizedUnlockList(valueArray);
            } else if (type.equals("doorUser")) {
                list = parseDoorUserList(valueArray);
            } else if (type.equals("doorLockRecord")) {
                list = parseDoorLockRecordList(valueArray);
            } else if (type.equals("dStatus")) {
                list = parseDayStatusList(valueArray);
            } else if (type.equals("mStatus")) {
                list = parseMonthStatusList(valueArray);
            } else if (type.equals("rStatus")) {
                list = parseRealTimeStatusList(valueArray);
            } else if (type.equals("security")) {
                // parseSecurityList takes its arguments in the opposite order to the other list
                // parsers: the array first, then the account.
                list = parseSecurityList(valueArray, gatewayUserAccount);
            } else if (type.equals("thirdAccount")) {
                list = parseThirdAccountList(context, gatewayUserAccount, valueArray);
            } else if (type.equals("kkDevice")) {
                // The kkDevice and kkIr tables are also mapped by Gson with no account attached.
                list = parseKKDeviceList(valueArray);
            } else if (type.equals("kkIr")) {
                list = parseKKIrList(valueArray);
            }
        }
        return list;
    }

    /**
     * 解析用户列表.
     *
     * @param accountArray   用户列表JSONArray
     * @param gatewayAccount 网关登录的用户账号
     */
    private static List<Account> parseAccountList(Context context, String gatewayAccount, JSONArray accountArray) {
        // Any JSONException ends the whole loop, for example a required key missing from one
        // element. The accounts parsed before that element are still returned, the rest are
        // dropped, and the error is only printed.
        int size = accountArray.length();
        List<Account> accounts = new ArrayList<>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = accountArray.getJSONObject(i);
                Account account = parseAccount(context, gatewayAccount, jsonObject);
                accounts.add(account);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * 解析Account的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static Account parseAccount(Context context, String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // These eight keys are required: getString and getInt throw JSONException when a key is
        // missing, and that exception aborts the calling list loop. getInt also accepts a numeric
        // string such as "2".
        String userId = jsonObject.getString("userId");
        int userType = jsonObject.getInt("userType");
        int registerType = jsonObject.getInt("registerType");
        int delFlag = jsonObject.getInt("delFlag");
        String userName = jsonObject.getString("userName");
        String password = jsonObject.getString("password");
        String phone = jsonObject.getString("phone");
        String email = jsonObject.getString("email");
        // idc is optional. Both a missing key and an explicit JSON null leave it at 0, because
        // isNull is true in either case.
        int idc = 0;
        if (!jsonObject.isNull("idc")) {
            idc = jsonObject.getInt("idc");
        }

        // familyId does not come from the record. It is the id of the user currently stored in
        // UserCache, so every account parsed in one call gets the same family id.
        String familyAccount = UserCache.getCurrentUserId(context);

        Account account = new Account();
        account.setUserId(userId);
        account.setUserType(userType);
        account.setRegisterType(registerType);
        account.setPassword(password);
        account.setPhone(phone);
        account.setEmail(email);
        account.setFamilyId(familyAccount);
        account.setIdc(idc);
        // uid is the gateway account passed in, not a field of the JSON record.
        account.setUid(gatewayAccount);
        account.setUserName(userName);
        // parseUpdateTime prefers a seconds timestamp under updateTimeSec and falls back to the
        // updateTime date string.
        account.setUpdateTime(parseUpdateTime(jsonObject));
        account.setDelFlag(delFlag);
        return account;
    }

    /**
     * 解析授权列表.
     *
     * @param gatewayAccount   网关帐号
     * @param authorityArray 授权列表JSONArray
     */
    private static List<Authority> parseAuthorityList(String gatewayAccount, JSONArray authorityArray) {
        // As with accounts, the first malformed element stops the loop, and the authorities
        // gathered before it are returned.
        int size = authorityArray.length();
        List<Authority> authorities = new ArrayList<Authority>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = authorityArray.getJSONObject(i);
                Authority authority = parseAuthority(gatewayAccount, jsonObject);
                authorities.add(authority);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authorities;
    }

    /**
     * 解析Authority的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static Authority parseAuthority(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // All six fields are required. authorityLever, authorityType and delFlag are read as
        // integers, and the key names must match the JSON exactly as written here.
        String authorityId = jsonObject.getString("authorityId");
        String userId = jsonObject.getString("userId");
        int authorityLever = jsonObject.getInt("authorityLever");
        int authorityType = jsonObject.getInt("authorityType");
        String roomNo = jsonObject.getString("roomNo");
        int delFlag = jsonObject.getInt("delFlag");

        Authority authority = new Authority();
        authority.setAuthorityId(authorityId);
        authority.setUserId(userId);
        authority.setAuthorityLever(authorityLever);
        authority.setAuthorityType(authorityType);
        authority.setRoomNo(roomNo);
        authority.setUid(gatewayAccount);
        // The update time goes through parseUpdateTime, so updateTimeSec wins over the updateTime
        // string when both are present.
        authority.setUpdateTime(parseUpdateTime(jsonObject));
        authority.setDelFlag(delFlag);
        return authority;
    }

    /**
     * 解析楼层列表.
     *
     * @param gatewayAccount 网关登录的用户账号
     * @param floorArray     楼层列表JSONArray
     */
    private static List<Floor> parseFloorList(String gatewayAccount, JSONArray floorArray) {
        // Partial-list behaviour applies again: a bad floor element ends parsing, and the earlier
        // floors are kept.
        int size = floorArray.length();
        List<Floor> floors = new ArrayList<Floor>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = floorArray.getJSONObject(i);
                Floor floor = parseFloor(gatewayAccount, jsonObject);
                floors.add(floor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return floors;
    }

    /**
     * 解析Floor的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static Floor parseFloor(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // Unlike the records stamped through parseUpdateTime, floors need updateTime as a date
        // string converted by DateUtil. An updateTimeSec key is ignored here, and a missing
        // updateTime throws.
        String floorId = jsonObject.getString("floorId");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String floorName = jsonObject.getString("floorName");

        Floor floor = new Floor();
        floor.setUid(gatewayAccount);
        floor.setFloorId(floorId);
        floor.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        floor.setDelFlag(delFlag);
        floor.setFloorName(floorName);
        return floor;
    }

    /**
     * 解析房间列表.
     *
     * @param gatewayAccount 网关登录的用户账号
     * @param roomArray      房间列表JSONArray
     */
    private static List<Room> parseRoomList(String gatewayAccount, JSONArray roomArray) {
        // Rooms are parsed one by one; a JSONException on any element keeps the rooms already
        // added and drops the remainder.
        int size = roomArray.length();
        List<Room> rooms = new ArrayList<Room>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = roomArray.getJSONObject(i);
                Room room = parseRoom(gatewayAccount, jsonObject);
                rooms.add(room);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rooms;
    }

    /**
     * 解析Room的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @param jsonObject json
     * @throws JSONException
     */
    public static Room parseRoom(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // roomId, floorId, updateTime, delFlag and roomName are required, and updateTime must be a
        // date string, as for floors.
        String roomId = jsonObject.getString("roomId");
        String floorId = jsonObject.getString("floorId");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String roomName = jsonObject.getString("roomName");
        // roomType is optional and defaults to -1 when the key is absent or null; any value
        // present in the JSON replaces it.
        int roomType = -1;
        if (!jsonObject.isNull("roomType")) {
            roomType = jsonObject.getInt("roomType");
        }
        Room room = new Room();
        room.setUid(gatewayAccount);
        room.setRoomId(roomId);
        room.setFloorId(floorId);
        room.setRoomName(roomName);
        room.setRoomType(roomType);
        room.setDelFlag(delFlag);
        room.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        return room;
    }

    /**
     * 解析场景列表.
     *
     * @param gatewayAccount 网关登录的用户账号
     * @param scenesArray    场景列表JSONArray
     */
    private static List<Scene> parseSceneList(String gatewayAccount, JSONArray scenesArray) {
        // A failing scene element stops the loop, and the scenes parsed so far are returned.
        int size = scenesArray.length();
        List<Scene> scenes = new ArrayList<Scene>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = scenesArray.getJSONObject(i);
                Scene scene = parseScene(gatewayAccount, jsonObject);
                scenes.add(scene);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return scenes;
    }

    /**
     * 解析Scene的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static Scene parseScene(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // Every scene field is required. onOffFlag, sceneId, groupId, pic and delFlag are numeric,
        // while sceneNo, roomId and sceneName are text.
        String sceneNo = jsonObject.getString("sceneNo");
        String roomId = jsonObject.getString("roomId");
        int onOffFlag = jsonObject.getInt("onOffFlag");
        int sceneId = jsonObject.getInt("sceneId");
        int groupId = jsonObject.getInt("groupId");
        int pic = jsonObject.getInt("pic");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String sceneName = jsonObject.getString("sceneName");
        Scene scene = new Scene();
        scene.setSceneNo(sceneNo);
        scene.setRoomId(roomId);
        scene.setOnOffFlag(onOffFlag);
        scene.setSceneId(sceneId);
        scene.setUid(gatewayAccount);
        scene.setGroupId(groupId);
        scene.setPic(pic);
        // The update time is taken from the updateTime string only; this parser does not look for
        // updateTimeSec.
        scene.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        scene.setDelFlag(delFlag);
        scene.setSceneName(sceneName);
        return scene;
    }

    /**
     * 解析场景绑定列表.
     *
     * @param gatewayAccount  网关登录的用户账号
     * @param sceneBindArray 场景绑定列表JSONArray
     * @return List
     */
    public static List<SceneBind> parseSceneBindList(String gatewayAccount, JSONArray sceneBindArray) {
        // This list parser is public and can be called directly. Each element may trigger a local
        // SceneBindDao lookup, so parsing a long array can mean many storage reads.
        int size = sceneBindArray.length();
        List<SceneBind> sceneBinds = new ArrayList<SceneBind>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = sceneBindArray.getJSONObject(i);
                SceneBind sceneBind = parseSceneBind(gatewayAccount, jsonObject);
                sceneBinds.add(sceneBind);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sceneBinds;
    }

    /**
     * 解析SceneBind的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static SceneBind parseSceneBind(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // The whole raw object is logged at debug level on every call, which helps when a bind
        // arrives without sceneNo.
        LogUtil.d(TAG, "parseSceneBind()-jsonObject:" + jsonObject);
        // itemId defaults to -1 when the record does not carry one, and is copied to the bean
        // either way.
        int itemId = -1;
        if (!jsonObject.isNull("itemId")) {
            itemId = jsonObject.getInt("itemId");
        }
        // sceneBindId is read before sceneNo because the fallback below uses it as the key for the
        // local SceneBindDao lookup.
        String sceneBindId = jsonObject.getString("sceneBindId");
        String sceneNo = null;
        if (jsonObject.isNull("sceneNo")) {
            // json中没有sceneNo时从本地获取
            SceneBindDao sceneBindDao = new SceneBindDao();
            sceneNo = sceneBindDao.getSceneNo(sceneBindId);
        } else {
            sceneNo = jsonObject.getString("sceneNo");
        }
        String deviceId = jsonObject.getString("deviceId");
        // value1 accepts either the value1 key or the single value key. value1 wins when both
        // exist, and 0 is used when neither does. Example: {"value":5} gives value1 = 5 and value2
        // to value4 = 0.
        int value1 = 0;
        if (!jsonObject.isNull("value1")) {
            value1 = jsonObject.getInt("value1");
        } else if (!jsonObject.isNull("value")) {
            value1 = jsonObject.getInt("value");
        }
        int value2 = 0;
        if (!jsonObject.isNull("value2")) {
            value2 = jsonObject.getInt("value2");
        }
        int value3 = 0;
        if (!jsonObject.isNull("value3")) {
            value3 = jsonObject.getInt("value3");
        }
        int value4 = 0;
        if (!jsonObject.isNull("value4")) {
            value4 = jsonObject.getInt("value4");
        }
        // delayTime, updateTime, delFlag and order are required; a record missing any of them
        // aborts the list.
        int delayTime = jsonObject.getInt("delayTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String order = jsonObject.getString("order");

        SceneBind sceneBind = new SceneBind();
        sceneBind.setItemId(itemId);
        sceneBind.setSceneBindId(sceneBindId);
        sceneBind.setSceneNo(sceneNo);
        sceneBind.setDeviceId(deviceId);
        sceneBind.setValue1(value1);
        sceneBind.setValue2(value2);
        sceneBind.setValue3(value3);
        sceneBind.setValue4(value4);
        sceneBind.setUid(gatewayAccount);
        sceneBind.setDelayTime(delayTime);
        sceneBind.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        sceneBind.setDelFlag(delFlag);
        // The JSON key order is stored in the bean's command property.
        sceneBind.setCommand(order);
        return sceneBind;
    }

    /**
     * 解析遥控绑定列表.
     *
     * @param gatewayAccount  网关登录的用户账号
     * @param remoteBindArray 遥控绑定列表JSONArray
     * @return List
     */
    public static List<RemoteBind> parseRemoteBindList(String gatewayAccount, JSONArray remoteBindArray) {
        // Remote binds follow the same partial-list rule: the first bad element ends parsing
        // without losing the earlier ones.
        int size = remoteBindArray.length();
        List<RemoteBind> remoteBinds = new ArrayList<RemoteBind>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = remoteBindArray.getJSONObject(i);
                RemoteBind remoteBind = parseRemoteBind(gatewayAccount, jsonObject);
                remoteBinds.add(remoteBind);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return remoteBinds;
    }

    /**
     * 解析RemoteBind的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static RemoteBind parseRemoteBind(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // remoteBindId, deviceId, keyNo, keyAction and bindedDeviceId are required. keyNo and
        // keyAction must be numeric.
        String remoteBindId = jsonObject.getString("remoteBindId");
        String deviceId = jsonObject.getString("deviceId");
        int keyNo = jsonObject.getInt("keyNo");
        int keyAction = jsonObject.getInt("keyAction");
        String bindedDeviceId = jsonObject.getString("bindedDeviceId");

        // value1 uses the same fallback as scene binds: value1, else value, else 0. value2 to
        // value4 default to 0 independently.
        int value1 = 0;
        if (!jsonObject.isNull("value1")) {
            value1 = jsonObject.getInt("value1");
        } else if (!jsonObject.isNull("value")) {
            value1 = jsonObject.getInt("value");
        }
        int value2 = 0;
        if (!jsonObject.isNull("value2")) {
            value2 = jsonObject.getInt("value2");
        }
        int value3 = 0;
        if (!jsonObject.isNull("value3")) {
            value3 = jsonObject.getInt("value3");
        }
        int value4 = 0;
        if (!jsonObject.isNull("value4")) {
            value4 = jsonObject.getInt("value4");
        }
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String order = jsonObject.getString("order");

        RemoteBind remoteBind = new RemoteBind();
        remoteBind.setRemoteBindId(remoteBindId);
        remoteBind.setDeviceId(deviceId);
        remoteBind.setKeyNo(keyNo);
        remoteBind.setKeyAction(keyAction);
        remoteBind.setBindedDeviceId(bindedDeviceId);

        remoteBind.setUid(gatewayAccount);
        remoteBind.setValue1(value1);
        remoteBind.setValue2(value2);
        remoteBind.setValue3(value3);
        remoteBind.setValue4(value4);
        remoteBind.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        remoteBind.setDelFlag(delFlag);
        // As with scene binds, the order key ends up in command.
        remoteBind.setCommand(order);
        return remoteBind;
    }

    /**
     * 解析BindId列表.
     *
     * @param gatewayAccount 网关登录的用户账号
     * @param valueArray     列表JSONArray
     * @return List
     */
    public static List<String> parseBindIdList(String gatewayAccount, JSONArray valueArray) {
        // Only the ids are collected, one per element, in array order. An element with neither id
        // key adds an empty string rather than being skipped, so the list length always equals the
        // number of elements parsed.
        int size = valueArray.length();
        List<String> deletedIds = new ArrayList<String>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = valueArray.getJSONObject(i);
                String id = parseBindId(gatewayAccount, jsonObject);
                deletedIds.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deletedIds;
    }

    /**
     * 解析BindId的JSONObject.
     *
     * @throws JSONException
     */
    public static String parseBindId(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // sceneBindId takes priority over remoteBindId. If both are absent or null, the empty
        // string is returned. Example: {"remoteBindId":"r1"} returns "r1",
        // {"sceneBindId":"s1","remoteBindId":"r1"} returns "s1".
        String bindId = "";
        if (!jsonObject.isNull("sceneBindId")) {
            bindId = jsonObject.getString("sceneBindId");
        } else if (!jsonObject.isNull("remoteBindId")) {
            bindId = jsonObject.getString("remoteBindId");
        }
        return bindId;
    }


    /**
     * 解析倒计时列表.
     *
     * @param gatewayAccount 网关登录的用户账号
     * @param countdownArray 列表JSONArray
     * @return List
     */
    private static List<Countdown> parseCountdownList(String gatewayAccount, JSONArray countdownArray) {
        // Countdowns are collected until the first JSONException, which leaves the earlier ones in
        // the result.
        int size = countdownArray.length();
        List<Countdown> countdowns = new ArrayList<Countdown>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = countdownArray.getJSONObject(i);
                Countdown countdown = parseCountdown(gatewayAccount, jsonObject);
                countdowns.add(countdown);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countdowns;
    }

    /**
     * 解析Countdown的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static Countdown parseCountdown(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // value1 to value4, isPause, time, startTime, delFlag and order are all required here,
        // unlike the bind parsers where most values are optional.
        String countdownId = jsonObject.getString("countdownId");
        String deviceId = jsonObject.getString("deviceId");
        int value1 = jsonObject.getInt("value1");
        int value2 = jsonObject.getInt("value2");
        int value3 = jsonObject.getInt("value3");
        int value4 = jsonObject.getInt("value4");
        int isPause = jsonObject.getInt("isPause");
        int time = jsonObject.getInt("time");
        int startTime = jsonObject.getInt("startTime");
        int delFlag = jsonObject.getInt("delFlag");
        String order = jsonObject.getString("order");
        // name and pluseData default to null, and freq and pluseNum to 0, when their keys are
        // missing or null.
        String name = null;
        if (!jsonObject.isNull("name")) {
            name = jsonObject.getString("name");
        }

        int freq = 0;
        if (!jsonObject.isNull("freq")) {
            freq = jsonObject.getInt("freq");
        }
        int pluseNum = 0;

        if (!jsonObject.isNull("pluseNum")) {
            pluseNum = jsonObject.getInt("pluseNum");
        }

        String pluseData = null;
        if (!jsonObject.isNull("pluseData")) {
            pluseData = jsonObject.getString("pluseData");
        }

        Countdown countdown = new Countdown();
        countdown.setCountdownId(countdownId);
        countdown.setDeviceId(deviceId);
        countdown.setValue1(value1);
        countdown.setValue2(value2);
        countdown.setValue3(value3);
        countdown.setValue4(value4);
        countdown.setUid(gatewayAccount);
        countdown.setIsPause(isPause);
        countdown.setTime(time);
        countdown.setStartTime(startTime);
        // The update time comes from parseUpdateTime, so updateTimeSec is honoured for countdowns.
        countdown.setUpdateTime(parseUpdateTime(jsonObject));
        countdown.setDelFlag(delFlag);
        countdown.setCommand(order);
        countdown.setName(name);
        countdown.setFreq(freq);
        countdown.setPluseNum(pluseNum);
        countdown.setPluseData(pluseData);
        return countdown;
    }

    /**
     * 解析常用模式列表.
     *
     * @param gatewayAccount 网关登录的用户账号
     * @param frequentlyArray   列表JSONArray
     * @return FrequentlyMode列表
     */
    public static List<FrequentlyMode> parseFrequentlyModeList(String gatewayAccount, JSONArray frequentlyArray) {
        // Unlike most list parsers here, this one guards its own input: a null or empty array
        // gives an empty list, never null.
        List<FrequentlyMode> frequentlyModes = new ArrayList<FrequentlyMode>();
        if (frequentlyArray != null && frequentlyArray.length() != 0) {
            int size = frequentlyArray.length();
            JSONObject jsonObject;
            try {
                for (int i = 0; i < size; i++) {
                    jsonObject = frequentlyArray.getJSONObject(i);
                    FrequentlyMode frequentlyMode = parseFrequentlyMode(gatewayAccount, jsonObject);
                    frequentlyModes.add(frequentlyMode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return frequentlyModes;
    }


    /**
     * 解析FrequentlyMode的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @return 常用模式数据类型
     * @throws JSONException
     */
    public static FrequentlyMode parseFrequentlyMode(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // Every field is required, including both createTime and updateTime, which DateUtil
        // converts to milliseconds.
        String frequentlyModeId = jsonObject.getString("frequentlyModeId");
        int modeId = jsonObject.getInt("modeId");
        String name = jsonObject.getString("name");
        String deviceId = jsonObject.getString("deviceId");
        // The order key is copied into command, matching the other command-bearing records.
        String command = jsonObject.getString("order");
        int value1 = jsonObject.getInt("value1");
        int value2 = jsonObject.getInt("value2");
        int value3 = jsonObject.getInt("value3");
        int value4 = jsonObject.getInt("value4");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");

        FrequentlyMode frequentlyMode = new FrequentlyMode();
        frequentlyMode.setUid(gatewayAccount);
        frequentlyMode.setFrequentlyModeId(frequentlyModeId);
        frequentlyMode.setModeId(modeId);
        frequentlyMode.setDeviceId(deviceId);
        frequentlyMode.setName(name);
        frequentlyMode.setCommand(command);
        frequentlyMode.setValue1(value1);
        frequentlyMode.setValue2(value2);
        frequentlyMode.setValue3(value3);
        frequentlyMode.setValue4(value4);
        frequentlyMode.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        frequentlyMode.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        frequentlyMode.setDelFlag(delFlag);
        return frequentlyMode;
    }


    /**
     * 解析定时列表.
     *
     * @param gatewayAccount 网关登录的用户账号
     * @param timingArray    定时列表JSONArray
     */
    private static List<Timing> parseTimingList(String gatewayAccount, JSONArray timingArray) {
        // Timers are parsed until an element fails; the timers parsed up to that point are
        // returned.
        int size = timingArray.length();
        List<Timing> timings = new ArrayList<Timing>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = timingArray.getJSONObject(i);
                Timing timing = parseTiming(gatewayAccount, jsonObject);
                timings.add(timing);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timings;
    }

    /**
     * 解析Timing的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static Timing parseTiming(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        String timingId = jsonObject.getString("timingId");
        String deviceId = jsonObject.getString("deviceId");
        // value1 again falls back to the value key and then to 0.
        int value1 = 0;
        if (!jsonObject.isNull("value1")) {
            value1 = jsonObject.getInt("value1");
        } else if (!jsonObject.isNull("value")) {
            value1 = jsonObject.getInt("value");
        }
        // value2 and value3 are required even though value1 and value4 are optional, so a timer
        // lacking value2 aborts the list.
        int value2 = jsonObject.getInt("value2");
        int value3 = jsonObject.getInt("value3");
        int value4 = 0;
        if (!jsonObject.isNull("value4")) {
            value4 = jsonObject.getInt("value4");
        }
        int isPause = jsonObject.getInt("isPause");
        int hour = jsonObject.getInt("hour");
        int minute = jsonObject.getInt("minute");
        int second = jsonObject.getInt("second");
        int week = jsonObject.getInt("week");
        int delFlag = jsonObject.getInt("delFlag");
        String order = jsonObject.getString("order");

        // name is required for timers, whereas parseCountdown treats it as optional.
        String name = jsonObject.getString("name");

        // freq and pluseNum default to 0 and pluseData to null when absent, as in parseCountdown.
        int freq = 0;
        if (!jsonObject.isNull("freq")) {
            freq = jsonObject.getInt("freq");
        }
        int pluseNum = 0;

        if (!jsonObject.isNull("pluseNum")) {
            pluseNum = jsonObject.getInt("pluseNum");
        }

        String pluseData = null;
        if (!jsonObject.isNull("pluseData")) {
            pluseData = jsonObject.getString("pluseData");
        }

        Timing timing = new Timing();
        timing.setTimingId(timingId);
        timing.setDeviceId(deviceId);
        timing.setValue1(value1);
        timing.setValue2(value2);
        timing.setValue3(value3);
        timing.setValue4(value4);
        timing.setUid(gatewayAccount);
        timing.setIsPause(isPause);
        timing.setHour(hour);
        timing.setMinute(minute);
        timing.setSecond(second);
        timing.setWeek(week);
        // parseUpdateTime is used here, so a seconds-based updateTimeSec is preferred when
        // present.
        timing.setUpdateTime(parseUpdateTime(jsonObject));
        timing.setDelFlag(delFlag);
        timing.setCommand(order);

        timing.setName(name);
        timing.setFreq(freq);
        timing.setPluseNum(pluseNum);
        timing.setPluseData(pluseData);
        return timing;
    }

    /**
     * 解析摄像头列表.
     *
     * @param gatewayAccount  网关登录的用户账号
     * @param cameraInfoArray 摄像头列表JSONArray
     */
    private static List<CameraInfo> parseCameraInfoList(String gatewayAccount, JSONArray cameraInfoArray) {
        // Camera records use the same stop-at-first-error loop, returning what was parsed so far.
        int size = cameraInfoArray.length();
        List<CameraInfo> cameraInfos = new ArrayList<CameraInfo>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = cameraInfoArray.getJSONObject(i);
                CameraInfo cameraInfo = parseCameraInfo(gatewayAccount, jsonObject);
                cameraInfos.add(cameraInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cameraInfos;
    }

    /**
     * 解析CameraInfo的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static CameraInfo parseCameraInfo(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // All nine keys are required. port and type are numeric, and password is copied as text
        // without any change.
        String cameraInfoId = jsonObject.getString("cameraInfoId");
        String deviceId = jsonObject.getString("deviceId");
        int port = jsonObject.getInt("port");
        int type = jsonObject.getInt("type");
        int delFlag = jsonObject.getInt("delFlag");
        String url = jsonObject.getString("url");
        // The record's own uid key is stored as cameraUid, while the bean's uid is set to the
        // gateway account below. Keep the two apart when mapping.
        String cameraUid = jsonObject.getString("uid");
        String user = jsonObject.getString("user");
        String password = jsonObject.getString("password");


        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setCameraInfoId(cameraInfoId);
        cameraInfo.setUid(gatewayAccount);
        cameraInfo.setDeviceId(deviceId);
        cameraInfo.setPort(port);
        cameraInfo.setType(type);
        cameraInfo.setUpdateTime(parseUpdateTime(jsonObject));
        cameraInfo.setDelFlag(delFlag);
        cameraInfo.setUrl(url);
        cameraInfo.setCameraUid(cameraUid);
        cameraInfo.setUser(user);
        cameraInfo.setPassword(password);

        return cameraInfo;
    }

    /**
     * 解析子设备红外列表.
     *
     * @param gatewayAccount 网关登录的用户账号
     * @param deviceIrArray  子设备红外列表JSONArray
     */
    private static List<DeviceIr> parseDeviceIrList(String gatewayAccount, JSONArray deviceIrArray) {
        // IR records are parsed until one fails; the earlier ones are returned.
        int size = deviceIrArray.length();
        List<DeviceIr> deviceIrs = new ArrayList<DeviceIr>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = deviceIrArray.getJSONObject(i);
                DeviceIr deviceIr = parseDeviceIr(gatewayAccount, jsonObject);
                deviceIrs.add(deviceIr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceIrs;
    }

    /**
     * 解析DeviceIr的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @return DeviceIr
     * @throws JSONException
     */
    public static DeviceIr parseDeviceIr(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        String deviceIrId = jsonObject.getString("deviceIrId");
        String deviceId = jsonObject.getString("deviceId");
        int length = jsonObject.getInt("length");
        // ir arrives as a hexadecimal string and is stored as the byte array from
        // StringUtil.hexStringToBytes. length is stored as sent and is not compared with the array
        // size.
        byte[] ir = StringUtil.hexStringToBytes(jsonObject.getString("ir"));
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String order = jsonObject.getString("order");
        // keyName is optional and stays null when missing. deviceAddress, read next, is required.
        String keyName = null;
        if (!jsonObject.isNull("keyName")) {
            keyName = jsonObject.getString("keyName");
        }
        String deviceAddress = jsonObject.getString("deviceAddress");
        DeviceIr deviceIr = new DeviceIr();
        deviceIr.setDeviceIrId(deviceIrId);
        deviceIr.setDeviceId(deviceId);
        deviceIr.setLength(length);
        deviceIr.setIr(ir);
        deviceIr.setUid(gatewayAccount);
        deviceIr.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        deviceIr.setDelFlag(delFlag);
        deviceIr.setCommand(order);
        deviceIr.setKeyName(keyName);
        deviceIr.setDeviceAddress(deviceAddress);
        return deviceIr;
    }

    /**
     * 解析标准红外列表.
     *
     * @param gatewayAccount  网关登录的用户账号
     * @param standardIrArray 标准红外列表JSONArray
     */
    private static List<StandardIr> parseStandardIrList(String gatewayAccount, JSONArray standardIrArray) {
        // Standard IR entries follow the same partial-list loop as the other table parsers.
        int size = standardIrArray.length();
        List<StandardIr> standardIrs = new ArrayList<StandardIr>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = standardIrArray.getJSONObject(i);
                StandardIr standardIr = parseStandardIr(gatewayAccount, jsonObject);
                standardIrs.add(standardIr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return standardIrs;
    }

    /**
     * 解析StandardIr的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static StandardIr parseStandardIr(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        String standardIrId = jsonObject.getString("standardIrId");
        String irDeviceId = jsonObject.getString("irDeviceId");
        // As in parseDeviceIr, the ir hex string is converted to bytes by StringUtil.
        byte[] ir = StringUtil.hexStringToBytes(jsonObject.getString("ir"));
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        // Here order is stored through setOrder, not setCommand as in the bind, timer and linkage
        // parsers.
        String order = jsonObject.getString("order");

        StandardIr standardIr = new StandardIr();
        standardIr.setStandardIrId(standardIrId);
        standardIr.setIrDeviceId(irDeviceId);
        standardIr.setIr(ir);
        standardIr.setUid(gatewayAccount);
        standardIr.setOrder(order);
        standardIr.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        standardIr.setDelFlag(delFlag);
        return standardIr;
    }

    /**
     * 解析标准红外设备列表.
     *
     * @param gatewayAccount        当前登录网关帐号
     * @param standardIrDeviceArray 标准设备列表JSONArray
     * @return List 标准红外设备列表
     */
    private static List<StandardIrDevice> parseStandardIrDeviceList(String gatewayAccount, JSONArray standardIrDeviceArray) {
        // Standard IR device entries are collected until the first malformed element.
        int size = standardIrDeviceArray.length();
        List<StandardIrDevice> standardIrDevices = new ArrayList<StandardIrDevice>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = standardIrDeviceArray.getJSONObject(i);
                StandardIrDevice standardIrDevice = parseStandardIrDevice(gatewayAccount, jsonObject);
                standardIrDevices.add(standardIrDevice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return standardIrDevices;
    }

    /**
     * 解析StandardIrDevice的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @return StandardIrDevice
     * @throws JSONException
     */
    public static StandardIrDevice parseStandardIrDevice(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // All five fields are required; updateTime must be a date string.
        String irDeviceId = jsonObject.getString("irDeviceId");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String company = jsonObject.getString("company");
        String model = jsonObject.getString("model");
        StandardIrDevice standardIrDevice = new StandardIrDevice();
        standardIrDevice.setIrDeviceId(irDeviceId);
        standardIrDevice.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        standardIrDevice.setDelFlag(delFlag);
        standardIrDevice.setCompany(company);
        standardIrDevice.setUid(gatewayAccount);
        standardIrDevice.setModel(model);
        return standardIrDevice;
    }

    /**
     * 解析联动条件列表.
     *
     * @param gatewayAccount     网关登录的用户账号
     * @param linkageConditionArray 联动条件列表
     */
    public static List<LinkageCondition> parseLinkageConditionList(String gatewayAccount, JSONArray linkageConditionArray) {
        // Returns null, not an empty list, for a null or empty array. parseList never calls it
        // with empty input, but direct callers must check for null.
        if (linkageConditionArray == null || linkageConditionArray.length() <= 0) {
            return null;
        }
        List<LinkageCondition> linkageConditions = new ArrayList<LinkageCondition>();
        JSONObject jsonObject;
        int size = linkageConditionArray.length();
        LinkageCondition linkageCondition;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = linkageConditionArray.getJSONObject(i);
                linkageCondition = parseLinkageCondition(gatewayAccount, jsonObject);
                linkageConditions.add(linkageCondition);
                // Each parsed condition is logged together with the total element count.
                LogUtil.d(TAG, "parseLinkageConditionList(" + size + ")-linkageCondition:" + linkageCondition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkageConditions;
    }

    /**
     * 解析LinkageCondition的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @return 联动条件
     * @throws JSONException
     */
    public static LinkageCondition parseLinkageCondition(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // The first eight keys are required, including condition, statusType and value as
        // integers.
        String linkageConditionId = jsonObject.getString("linkageConditionId");
        String linkageId = jsonObject.getString("linkageId");
        int linkageType = jsonObject.getInt("linkageType");
        int condition = jsonObject.getInt("condition");
        String deviceId = jsonObject.getString("deviceId");
        int statusType = jsonObject.getInt("statusType");
        int value = jsonObject.getInt("value");
        String updateTime = jsonObject.getString("updateTime");
        // From here on the optional keys are tested with has, so the presence of the key decides.
        // The defaults are an empty createTime, delFlag 0, keyNo 1, keyAction 0 and an empty
        // authorizedId.
        String createTime = "";
        if (jsonObject.has("createTime")) {
            createTime = jsonObject.getString("createTime");
        }

        int delFlag = 0;
        if (jsonObject.has("delFlag")) {
            delFlag = jsonObject.getInt("delFlag");
        }

        // keyNo defaults to 1, not 0, unlike the other optional numbers in this method.
        int keyNo = 1;
        if (jsonObject.has("keyNo")) {
            keyNo = jsonObject.getInt("keyNo");
        }

        int keyAction = 0;
        if (jsonObject.has("keyAction")) {
            keyAction = jsonObject.getInt("keyAction");
        }

        // authorizedId is read as a string here, while parseMessagePush reads a key of the same
        // name as an int.
        String authorizedId = "";
        if (jsonObject.has("authorizedId")) {
            authorizedId = jsonObject.getString("authorizedId");
        }


        LinkageCondition linkageCondition = new LinkageCondition();
        linkageCondition.setUid(gatewayAccount);
        linkageCondition.setLinkageConditionId(linkageConditionId);
        linkageCondition.setLinkageId(linkageId);
        linkageCondition.setLinkageType(linkageType);
        linkageCondition.setCondition(condition);
        linkageCondition.setDeviceId(deviceId);
        linkageCondition.setStatusType(statusType);
        linkageCondition.setValue(value);
        linkageCondition.setKeyNo(keyNo);
        linkageCondition.setKeyAction(keyAction);
        linkageCondition.setAuthorizedId(authorizedId);

        linkageCondition.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        // createTime is converted only when the key was present; otherwise 0 is stored, so an
        // absent createTime becomes 0 ms.
        if (jsonObject.has("createTime")) {
            linkageCondition.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        } else {
            linkageCondition.setCreateTime(0L);
        }

        linkageCondition.setDelFlag(delFlag);
        return linkageCondition;
    }

    /**
     * 解析联动条件删除列表.
     *
     * @param gatewayAccount           网关登录的用户账号
     * @param linkageConditionArray 联动条件列表
     */
    public static List<String> parseLinkageConditionIdList(String gatewayAccount, JSONArray linkageConditionArray) {
        // Reads only linkageConditionId from each element, producing a plain id list. Null or
        // empty input yields null rather than an empty list.
        if (linkageConditionArray == null || linkageConditionArray.length() <= 0) {
            return null;
        }
        List<String> linkageConditionIds = new ArrayList<String>();
        JSONObject jsonObject;
        int size = linkageConditionArray.length();
        String linkageConditionId;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = linkageConditionArray.getJSONObject(i);
                linkageConditionId = jsonObject.getString("linkageConditionId");
                linkageConditionIds.add(linkageConditionId);
                // Each id is logged under the label parseLinkageConditionDeleteList together with
                // the element count.
                LogUtil.d(TAG, "parseLinkageConditionDeleteList(" + size + ")-linkageConditionId:" + linkageConditionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkageConditionIds;
    }


    /**
     * 解析联动输出列表.
     *
     * @param gatewayAccount     网关登录的用户账号
     * @param linkageOutputArray 联动输出列表
     */
    public static List<LinkageOutput> parseLinkageOutputList(String gatewayAccount, JSONArray linkageOutputArray) {
        // Same contract as the condition list: null for a null or empty array, otherwise partial
        // results up to the first failing element.
        if (linkageOutputArray == null || linkageOutputArray.length() <= 0) {
            return null;
        }
        List<LinkageOutput> linkageOutputs = new ArrayList<LinkageOutput>();
        JSONObject jsonObject;
        int size = linkageOutputArray.length();
        LinkageOutput linkageOutput;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = linkageOutputArray.getJSONObject(i);
                linkageOutput = parseLinkageOutput(gatewayAccount, jsonObject);
                linkageOutputs.add(linkageOutput);
                LogUtil.d(TAG, "parseLinkageOutputList(" + size + ")-linkageOutput:" + linkageOutput);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkageOutputs;
    }

    /**
     * 解析LinkageOutput的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @return LinkageOutput
     * @throws JSONException
     */
    public static LinkageOutput parseLinkageOutput(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // linkageOutputId, linkageId, deviceId, order, value1 to value4, delayTime and updateTime
        // are all required.
        String linkageOutputId = jsonObject.getString("linkageOutputId");
        String linkageId = jsonObject.getString("linkageId");
        String deviceId = jsonObject.getString("deviceId");
        String command = jsonObject.getString("order");
        int value1 = jsonObject.getInt("value1");
        int value2 = jsonObject.getInt("value2");
        int value3 = jsonObject.getInt("value3");
        int value4 = jsonObject.getInt("value4");
        int delayTime = jsonObject.getInt("delayTime");
        String updateTime = jsonObject.getString("updateTime");
        // Optional keys use has: createTime defaults to empty, and delFlag and outputType to 0.
        String createTime = "";
        if (jsonObject.has("createTime")) {
            createTime = jsonObject.getString("createTime");
        }

        int delFlag = 0;
        if (jsonObject.has("delFlag")) {
            delFlag = jsonObject.getInt("delFlag");
        }

        int outputType = 0;
        if (jsonObject.has("outputType")) {
            outputType = jsonObject.getInt("outputType");
        }


        LinkageOutput linkageOutput = new LinkageOutput();
        linkageOutput.setUid(gatewayAccount);
        linkageOutput.setLinkageOutputId(linkageOutputId);
        linkageOutput.setLinkageId(linkageId);
        linkageOutput.setDeviceId(deviceId);
        linkageOutput.setCommand(command);
        linkageOutput.setValue1(value1);
        linkageOutput.setValue2(value2);
        linkageOutput.setValue3(value3);
        linkageOutput.setValue4(value4);
        linkageOutput.setDelayTime(delayTime);
        linkageOutput.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));

        linkageOutput.setOutputType(outputType);
        // As for conditions, an absent createTime is stored as 0 rather than converted.
        if (jsonObject.has("createTime")) {
            linkageOutput.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        } else {
            linkageOutput.setCreateTime(0L);
        }

        linkageOutput.setDelFlag(delFlag);
        return linkageOutput;
    }

    /**
     * 解析联动输出删除列表.
     *
     * @param gatewayAccount     网关登录的用户账号
     * @param linkageOutputArray 联动输出列表
     */
    public static List<String> parseLinkageOutputIdList(String gatewayAccount, JSONArray linkageOutputArray) {
        // Collects only linkageOutputId values, and returns null for null or empty input.
        if (linkageOutputArray == null || linkageOutputArray.length() <= 0) {
            return null;
        }
        List<String> linkageOutputIds = new ArrayList<String>();
        JSONObject jsonObject;
        int size = linkageOutputArray.length();
        String linkageOutputId;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = linkageOutputArray.getJSONObject(i);
                linkageOutputId = jsonObject.getString("linkageOutputId");
                linkageOutputIds.add(linkageOutputId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkageOutputIds;
    }


    /**
     * 解析联动列表.
     *
     * @param gatewayAccount 网关登录的用户账号
     * @param linkageArray   联动列表JSONArray
     */
    private static List<Linkage> parseLinkageList(String gatewayAccount, JSONArray linkageArray) {
        // Linkages are parsed until the first JSONException; the earlier linkages are returned.
        int size = linkageArray.length();
        List<Linkage> linkages = new ArrayList<Linkage>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = linkageArray.getJSONObject(i);
                Linkage linkage = parseLinkage(gatewayAccount, jsonObject);
                linkages.add(linkage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkages;
    }

    /**
     * 解析Linkage的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @return Linkage
     * @throws JSONException
     */
    public static Linkage parseLinkage(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // All six fields are required. createTime and updateTime are both date strings converted
        // by DateUtil.
        String linkageId = jsonObject.getString("linkageId");
        String linkageName = jsonObject.getString("linkageName");
        int isPause = jsonObject.getInt("isPause");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");

        Linkage linkage = new Linkage();
        linkage.setUid(gatewayAccount);
        linkage.setLinkageId(linkageId);
        linkage.setLinkageName(linkageName);
        linkage.setIsPause(isPause);
        linkage.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        linkage.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        linkage.setDelFlag(delFlag);
        return linkage;
    }

    /**
     * 解析DeviceStatus的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static DeviceStatus parseDeviceStatus(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // null is returned when statusId is absent or JSON null. parseDeviceStatusList drops such
        // results, so a status without an id never reaches the caller's list.
        DeviceStatus deviceStatus = null;
        if (!jsonObject.isNull("statusId")) {
            String statusId = jsonObject.getString("statusId");
            String deviceId = jsonObject.getString("deviceId");
            int value1 = jsonObject.getInt("value1");
            int value2 = jsonObject.getInt("value2");
            int value3 = jsonObject.getInt("value3");
            // value4 is optional with default 0; value1 to value3, online and alarmType are
            // required.
            int value4 = 0;
            if (!jsonObject.isNull("value4")) {
                value4 = jsonObject.getInt("value4");
            }
            int online = jsonObject.getInt("online");
            int alarmType = jsonObject.getInt("alarmType");
            // updateTime stays 0 when the key is missing, null or an empty string; otherwise the
            // string goes through DateUtil. updateTimeSec is not consulted here.
            long updateTime = 0;
            if (!jsonObject.isNull("updateTime")) {
                String updateTimeStr = jsonObject.getString("updateTime");
                if (!StringUtil.isEmpty(updateTimeStr)) {
                    updateTime = DateUtil.dateStrToMillisecond(updateTimeStr);
                }
            }

            deviceStatus = new DeviceStatus();
            deviceStatus.setUid(gatewayAccount);
            deviceStatus.setStatusId(statusId);
            deviceStatus.setDeviceId(deviceId);
            deviceStatus.setValue1(value1);
            deviceStatus.setValue2(value2);
            deviceStatus.setValue3(value3);
            deviceStatus.setValue4(value4);
            deviceStatus.setOnline(online);
            deviceStatus.setAlarmType(alarmType);
            // delFlag is always set to 0; no delFlag is read from the record.
            deviceStatus.setDelFlag(0);
            deviceStatus.setUpdateTime(updateTime);
        }
        return deviceStatus;
    }

    /**
     * 解析设备状态信息列表.
     *
     * @param gatewayAccount    网关登录的用户账号
     * @param deviceStatusArray 设备列表JSONArray
     */
    private static List<DeviceStatus> parseDeviceStatusList(String gatewayAccount, JSONArray deviceStatusArray) {
        // Statuses are parsed until a JSONException; the statuses collected before it are
        // returned.
        int size = deviceStatusArray.length();
        List<DeviceStatus> deviceStatuses = new ArrayList<DeviceStatus>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = deviceStatusArray.getJSONObject(i);
                DeviceStatus deviceStatus = parseDeviceStatus(gatewayAccount, jsonObject);
                // The log line comes before the null check, so records skipped for lacking
                // statusId still show up in the log as null.
                LogUtil.d(TAG, "parseDeviceStatuses()-" + deviceStatus);
                if (deviceStatus != null) {
                    deviceStatuses.add(deviceStatus);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceStatuses;
    }

    /**
     * 解析组合按键列表.
     *
     * @param gatewayAccount  网关登录的用户账号
     * @param deviceJoinInArray 组合按键列表JSONArray
     */
    private static List<DeviceJoinIn> parseDeviceJoinInList(String gatewayAccount, JSONArray deviceJoinInArray) {
        // Join-in records follow the standard loop and stop at the first malformed element.
        int size = deviceJoinInArray.length();
        List<DeviceJoinIn> deviceJoinIns = new ArrayList<DeviceJoinIn>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = deviceJoinInArray.getJSONObject(i);
                DeviceJoinIn deviceJoinIn = parseDeviceJoinIn(gatewayAccount, jsonObject);
                deviceJoinIns.add(deviceJoinIn);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceJoinIns;
    }

    /**
     * 解析DeviceJoinIn的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static DeviceJoinIn parseDeviceJoinIn(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // All eight fields are required. capabilities, activeType, endpointNum and actualNum are
        // numeric and stored unchanged.
        String joinInId = jsonObject.getString("joinInId");
        int capabilities = jsonObject.getInt("capabilities");
        int activeType = jsonObject.getInt("activeType");
        int endpointNum = jsonObject.getInt("endpointNum");
        int actualNum = jsonObject.getInt("actualNum");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String extAddr = jsonObject.getString("extAddr");


        DeviceJoinIn deviceJoinIn = new DeviceJoinIn();
        deviceJoinIn.setUid(gatewayAccount);
        deviceJoinIn.setJoinInId(joinInId);
        deviceJoinIn.setCapabilities(capabilities);
        deviceJoinIn.setActiveType(activeType);
        deviceJoinIn.setEndpointNum(endpointNum);
        deviceJoinIn.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        deviceJoinIn.setDelFlag(delFlag);
        deviceJoinIn.setExtAddr(extAddr);
        deviceJoinIn.setActualNum(actualNum);
        return deviceJoinIn;
    }

    /**
     * 解析设备信息列表.
     *
     * @param gatewayAccount 网关登录的用户账号
     * @param deviceArray    设备列表JSONArray
     * @return List
     */
    private static List<Device> parseDeviceList(String gatewayAccount, JSONArray deviceArray) {
        // Devices are parsed in order; a failing element ends the loop and the devices built so
        // far are returned.
        int size = deviceArray.length();
        List<Device> deviceList = new ArrayList<Device>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = deviceArray.getJSONObject(i);
                Device device = parseDevice(gatewayAccount, jsonObject);

                deviceList.add(device);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * 解析Device的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @return Device
     * @throws JSONException
     */
    public static Device parseDevice(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // The gateway account and the full raw object are logged at debug level for every device.
        LogUtil.d(TAG, "parseDevice(" + gatewayAccount + ")-jsonObject:" + jsonObject);
        // These eleven keys are required, with endpoint, profileID, appDeviceId, deviceType,
        // zoneId and delFlag read as integers.
        String deviceId = jsonObject.getString("deviceId");
        int endpoint = jsonObject.getInt("endpoint");
        int profileID = jsonObject.getInt("profileID");
        int appDeviceId = jsonObject.getInt("appDeviceId");
        int deviceType = jsonObject.getInt("deviceType");
        int zoneId = jsonObject.getInt("zoneId");
        String roomId = jsonObject.getString("roomId");
        String irDeviceId = jsonObject.getString("irDeviceId");
        int delFlag = jsonObject.getInt("delFlag");
        String extAddr = jsonObject.getString("extAddr");
        String deviceName =  jsonObject.getString("deviceName");

        // company defaults to an empty string here, whereas parseDeviceLite leaves it null.
        String company = "";
        if (!jsonObject.isNull("company")) {
            company = jsonObject.getString("company");
        }
        // model starts as an empty string and is replaced only when the record has a non-null
        // model key.
        String model = "";
        if (!jsonObject.isNull("model")) {
            model = jsonObject.getString("model");
            // 此类设备优先使用本地缓存的model
            if (DeviceManager.getInstance().usesCachedModel(deviceType)) {
                // ModelCache is keyed by the gateway account and read with the application
                // context, so no Context parameter is needed. A blank cached value keeps the JSON
                // model. Example: JSON "A" with cache "B" gives "B"; JSON "A" with an empty cache
                // gives "A".
                String cacheModel = ModelCache.getModel(ViHomeApplication.getAppContext(), gatewayAccount);
                if (!StringUtil.isEmpty(cacheModel)) {
                    model = cacheModel;
                }
            }
        } else {
            // A missing or null model is only logged as an error. The device is still built with
            // model "" and the cache is not consulted in that case.
            LogUtil.e(TAG, "parseDevice()-Could not found model at the json.");
        }
        Device device = new Device();
        device.setUid(gatewayAccount);
        device.setDeviceId(deviceId);
        device.setEndpoint(endpoint);
        device.setProfileID(profileID);
        device.setAppDeviceId(appDeviceId);
        device.setDeviceType(deviceType);
        device.setZoneId(zoneId);
        device.setRoomId(roomId);
        device.setIrDeviceId(irDeviceId);

        // Update time goes through parseUpdateTime, so updateTimeSec takes precedence over the
        // string.
        device.setUpdateTime(parseUpdateTime(jsonObject));

        device.setDelFlag(delFlag);
        device.setExtAddr(extAddr);
        device.setDeviceName(deviceName);
        device.setCompany(company);
        device.setModel(model);
        return device;
    }

    /**
     * 解析DeviceLite的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @return Device
     * @throws JSONException
     */
    public static Device parseDeviceLite(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // A reduced form of parseDevice. zoneId is not read, company and model default to null
        // rather than "", the model cache is skipped, and updateTime must be a date string because
        // updateTimeSec is ignored.
        String deviceId = jsonObject.getString("deviceId");
        int endpoint = jsonObject.getInt("endpoint");
        int profileID = jsonObject.getInt("profileID");
        int appDeviceId = jsonObject.getInt("appDeviceId");
        int deviceType = jsonObject.getInt("deviceType");
        String roomId = jsonObject.getString("roomId");
        String irDeviceId = jsonObject.getString("irDeviceId");
        String company = null;
        if (!jsonObject.isNull("company")) {
            company = jsonObject.getString("company");
        }
        String model = null;
        if (!jsonObject.isNull("model")) {
            model = jsonObject.getString("model");
        }
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        String extAddr = jsonObject.getString("extAddr");
        String deviceName = jsonObject.getString("deviceName");

        Device device = new Device();
        device.setUid(gatewayAccount);
        device.setDeviceId(deviceId);
        device.setEndpoint(endpoint);
        device.setProfileID(profileID);
        device.setAppDeviceId(appDeviceId);
        device.setDeviceType(deviceType);
        device.setRoomId(roomId);
        device.setIrDeviceId(irDeviceId);
        device.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        device.setDelFlag(delFlag);
        device.setExtAddr(extAddr);
        device.setDeviceName(deviceName);
        device.setCompany(company);
        device.setModel(model);
        return device;
    }

    /**
     * 解析绑定失败列表.
     *
     * @param gatewayAccount   网关登录的用户账号
     * @param bindFailArray 绑定失败列表JSONArray
     * @return List
     */
    public static List<BindFail> parseBindFailList(String gatewayAccount, JSONArray bindFailArray) {
        // Bind failures are gathered in order until a JSONException, for example a missing
        // errorCode.
        int size = bindFailArray.length();
        List<BindFail> bindFails = new ArrayList<BindFail>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = bindFailArray.getJSONObject(i);
                BindFail bindFail = parseBindFail(gatewayAccount, jsonObject);
                bindFails.add(bindFail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindFails;
    }

    /**
     * 解析BindFail的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @return 绑定失败数据类型
     * @throws JSONException
     */
    public static BindFail parseBindFail(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // Each failure record is logged at warning level before it is parsed.
        LogUtil.w(TAG, "parseBindFail()-jsonObject:" + jsonObject);
        // itemId defaults to -1 when absent or null.
        int itemId = -1;
        if (!jsonObject.isNull("itemId")) {
            itemId = jsonObject.getInt("itemId");
        }
        // The id follows the same choice as parseBindId: sceneBindId first, then remoteBindId, and
        // otherwise the empty string.
        String bindId = "";
        if (!jsonObject.isNull("sceneBindId")) {
            bindId = jsonObject.getString("sceneBindId");
        } else if (!jsonObject.isNull("remoteBindId")) {
            bindId = jsonObject.getString("remoteBindId");
        }
        // errorCode is required and is stored as the bean's result.
        int errorCode = jsonObject.getInt("errorCode");

        BindFail bindFail = new BindFail();
        bindFail.setItemId(itemId);
        bindFail.setBindId(bindId);
        bindFail.setResult(errorCode);
        return bindFail;
    }

    /**
     * 解析消息列表.
     *
     * @param messageArray   消息列表JSONArray
     * @return List
     */
    private static List<Message> parseMessageList(JSONArray messageArray) {
        // Messages are collected until an element fails; the earlier messages are returned.
        int size = messageArray.length();
        List<Message> messages = new ArrayList<Message>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = messageArray.getJSONObject(i);
                Message message = parseMessage(jsonObject);
                messages.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * 解析Message的JSONObject.
     *
     * @return 消息数据类型
     * @throws JSONException
     */
    public static Message parseMessage(JSONObject jsonObject) throws JSONException {
        // messageId through value4 are required. time, deviceType and the four values are
        // integers.
        String messageId = jsonObject.getString("messageId");
        String userId = jsonObject.getString("userId");
        String deviceId = jsonObject.getString("deviceId");
        String text = jsonObject.getString("text");
        int readType = jsonObject.getInt("readType");
        int time = jsonObject.getInt("time");
        int deviceType = jsonObject.getInt("deviceType");
        int value1 = jsonObject.getInt("value1");
        int value2 = jsonObject.getInt("value2");
        int value3 = jsonObject.getInt("value3");
        int value4 = jsonObject.getInt("value4");
        // createTime is optional and stays 0 when the key is absent or null.
        long createTime = 0;
        if (!jsonObject.isNull("createTime")) {
            createTime = DateUtil.dateStrToMillisecond(jsonObject.getString("createTime"));
        }

        // updateTime is required and read as a date string; updateTimeSec is not consulted for
        // messages.
        long updateTime = DateUtil.dateStrToMillisecond(jsonObject.getString("updateTime"));
        // delFlag is read only when the key exists, and defaults to 0.
        int delFlag = 0;
        if (jsonObject.has("delFlag")) {
            delFlag = jsonObject.getInt("delFlag");
        }

        Message message = new Message();
        message.setMessageId(messageId);
        message.setUserId(userId);
        message.setDeviceId(deviceId);
        message.setText(text);
        message.setReadType(readType);
        message.setTime(time);
        message.setDeviceType(deviceType);
        message.setValue1(value1);
        message.setValue2(value2);
        message.setValue3(value3);
        message.setValue4(value4);

        message.setCreateTime(createTime);
        message.setUpdateTime(updateTime);
        message.setDelFlag(delFlag);
        return message;
    }

    /**
     * 解析信息推送列表.
     *
     * @param messagePushArray 信息推送列表JSONArray
     * @return List
     */
    private static List<MessagePush> parseMessagePushList(JSONArray messagePushArray) {
        // Push settings are parsed until the first JSONException, which leaves the earlier ones in
        // the list.
        int size = messagePushArray.length();
        List<MessagePush> messagePushes = new ArrayList<MessagePush>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = messagePushArray.getJSONObject(i);
                MessagePush messagePush = parseMessagePush(jsonObject);
                messagePushes.add(messagePush);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messagePushes;
    }

    /**
     * 解析MessagePush的JSONObject.
     *
     * @return 信息推送信息数据类型
     * @throws JSONException
     */
    public static MessagePush parseMessagePush(JSONObject jsonObject) throws JSONException {
        // pushId, userId, type and taskId are required. isPush, createTime and delFlag, read
        // further down, are required too.
        String pushId = jsonObject.getString("pushId");
        String userId = jsonObject.getString("userId");
        int type = jsonObject.getInt("type");
        String taskId = jsonObject.getString("taskId");
        // authorizedId is read as an integer here and defaults to 0 when absent or null.
        int authorizedId = 0;
        if (!jsonObject.isNull("authorizedId")) {
            authorizedId = jsonObject.getInt("authorizedId");
        }

        int isPush = jsonObject.getInt("isPush");
        // startTime and endTime default to "00:00:00" and are kept as strings, not converted to
        // milliseconds.
        String startTime = "00:00:00";
        if (!jsonObject.isNull("startTime")) {
            startTime = jsonObject.getString("startTime");
        }

        String endTime = "00:00:00";
        if (!jsonObject.isNull("endTime")) {
            endTime = jsonObject.getString("endTime");
        }
        // week starts at 0, or at 255 when type is 3, and any week value in the JSON overrides
        // that default. Example: type 3 without week gives 255; type 3 with week 5 gives 5; type 1
        // without week gives 0.
        int week = 0;
        if (type == 3) {
            week = 255;
        }
        if (!jsonObject.isNull("week")) {
            week = jsonObject.getInt("week");
        }

        // createTime must be present as a date string, while updateTime goes through
        // parseUpdateTime.
        long createTime = DateUtil.dateStrToMillisecond(jsonObject.getString("createTime"));
        long updateTime = parseUpdateTime(jsonObject);

        int delFlag = jsonObject.getInt("delFlag");

        MessagePush messagePush = new MessagePush();
        messagePush.setPushId(pushId);
        messagePush.setUserId(userId);
        messagePush.setType(type);
        messagePush.setTaskId(taskId);
        messagePush.setAuthorizedId(authorizedId);
        messagePush.setIsPush(isPush);
        messagePush.setStartTime(startTime);
        messagePush.setEndTime(endTime);
        messagePush.setWeek(week);

        messagePush.setCreateTime(createTime);
        messagePush.setUpdateTime(updateTime);
        messagePush.setDelFlag(delFlag);
        return messagePush;
    }

    /**
     * 解析网关用户绑定列表.
     *
     * @param gatewayAccount        从服务器端获取的用户账号
     * @param userGatewayBindArray 绑定列表JSONArray
     * @return List
     */
    private static List<UserGatewayBind> parseUserGatewayBindList(Context context, String gatewayAccount, JSONArray userGatewayBindArray) {
        // Bind records are parsed until the first failure; the records before it are returned.
        int size = userGatewayBindArray.length();
        List<UserGatewayBind> userGatewayBinds = new ArrayList<UserGatewayBind>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = userGatewayBindArray.getJSONObject(i);
                UserGatewayBind userGatewayBind = parseUserGatewayBind(context, gatewayAccount, jsonObject);
                userGatewayBinds.add(userGatewayBind);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userGatewayBinds;
    }

    /**
     * 解析UserGatewayBind的JSONObject.
     *
     * @return 网关的用户绑定关系数据类型
     * @throws JSONException
     */
    public static UserGatewayBind parseUserGatewayBind(Context context, String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // familyId comes from UserCache, so every bind parsed in one call shares it. uid is taken
        // from the record's own uid key.
        String familyAccount = UserCache.getCurrentUserId(context);
        String bindId = jsonObject.getString("bindId");
        String userId = jsonObject.getString("userId");
        String uid = jsonObject.getString("uid");
        int userType = jsonObject.getInt("userType");
        int delFlag = jsonObject.getInt("delFlag");

        UserGatewayBind userGatewayBind = new UserGatewayBind();
        userGatewayBind.setBindId(bindId);
        userGatewayBind.setUserId(userId);
        userGatewayBind.setUid(uid);
        userGatewayBind.setUserType(userType);
        userGatewayBind.setFamilyId(familyAccount);
        userGatewayBind.setUpdateTime(parseUpdateTime(jsonObject));
        userGatewayBind.setDelFlag(delFlag);
        return userGatewayBind;
    }

    /**
     * 解析网关列表.
     *
     * @param gatewayAccount 网关登录的用户账号
     * @param gatewayArray   网关列表JSONArray
     */
    private static List<Gateway> parseGatewayList(String gatewayAccount, JSONArray gatewayArray) {
        // Gateways are collected until an element throws; the gateways already parsed are
        // returned.
        int size = gatewayArray.length();
        List<Gateway> gateways = new ArrayList<Gateway>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = gatewayArray.getJSONObject(i);
                Gateway gateway = parseGateway(gatewayAccount, jsonObject);
                gateways.add(gateway);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gateways;
    }

    // 解析更新时间，优先使用秒级时间戳
    public static long parseUpdateTime(JSONObject jsonObject) {
        // Returns milliseconds. A non-null updateTimeSec is taken as seconds and multiplied by
        // 1000, so 1500000000 becomes 1500000000000. Otherwise the updateTime date string goes
        // through DateUtil. With neither key or a null object, 0 is returned.
        long updateTime = 0;
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull("updateTimeSec")) {
                    updateTime = jsonObject.getLong("updateTimeSec");
                    // The multiplication is done in long, so it stays exact for any seconds value
                    // up to about 9.2e15.
                    updateTime = updateTime * 1000;
                } else if (!jsonObject.isNull("updateTime")) {
                    String updateTimeStr = jsonObject.getString("updateTime");
                    updateTime = DateUtil.dateStrToMillisecond(updateTimeStr);
                }
            } catch (JSONException e) {
                // Errors are printed and not rethrown. A failed read leaves 0, and callers never
                // get a JSONException from this method.
                e.printStackTrace();
            }
        }
        return updateTime;
    }

    /**
     * 解析Gateway的JSONObject.
     *
     * @param gatewayAccount 网关登录用户帐号
     * @throws JSONException
     */
    public static Gateway parseGateway(String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // gatewayId, the version, port, DHCP, dst, channel and panID fields are required integers.
        String gatewayId = jsonObject.getString("gatewayId");
        int versionID = jsonObject.getInt("versionID");
        int staticServerPort = jsonObject.getInt("staticServerPort");
        int domainServerPort = jsonObject.getInt("domainServerPort");
        int dhcpMode = jsonObject.getInt("dhcpMode");

        int dst = jsonObject.getInt("dst");
        int channel = jsonObject.getInt("channel");
        int panID = jsonObject.getInt("panID");

        // externalPanID is read as a long, unlike panID, which is an int.
        long externalPanID = jsonObject.getLong("externalPanID");
        int masterSlaveFlag = jsonObject.getInt("masterSlaveFlag");

        int delFlag = jsonObject.getInt("delFlag");

        String hardwareVersion = jsonObject.getString("hardwareVersion");
        String softwareVersion = jsonObject.getString("softwareVersion");
        // coordinatorVersion and systemVersion are optional and default to empty strings.
        String coordinatorVersion = "";
        if (!jsonObject.isNull("coordinatorVersion")) {
            coordinatorVersion = jsonObject.getString("coordinatorVersion");
        }
        String systemVersion = "";
        if (!jsonObject.isNull("systemVersion")) {
            systemVersion = jsonObject.getString("systemVersion");
        }
        String staticServerIP = jsonObject.getString("staticServerIP");
        String domainName = jsonObject.getString("domainName");
        // The local IP held by HostManager for this gateway account takes precedence. The JSON
        // localStaticIP is read only when HostManager returns null or an empty string, and in that
        // case the key is required.
        String localStaticIP = HostManager.getGatewayHost(null, gatewayAccount);
        if (TextUtils.isEmpty(localStaticIP)) {
            localStaticIP = jsonObject.getString("localStaticIP");
        }
        String localGateway = jsonObject.getString("localGateway");
        String model = jsonObject.getString("model");
        String homeName = jsonObject.getString("homeName");
        String password = jsonObject.getString("password");
        String timeZone = "";
        if (!jsonObject.isNull("timeZone")) {
            timeZone = jsonObject.getString("timeZone");
        }

        // createTime defaults to 0 when absent; uploadUser defaults to an empty string.
        long createTime = 0;
        if (!jsonObject.isNull("createTime")) {
            createTime = DateUtil.dateStrToMillisecond(jsonObject.getString("createTime"));
        }

        String uploadUser = "";
        if (!jsonObject.isNull("uploadUser")) {
            uploadUser = jsonObject.getString("uploadUser");
        }

        // activatedState defaults to -1 when the key is absent or null.
        int activatedState = -1;

        if (!jsonObject.isNull("activatedState")) {
            activatedState = jsonObject.getInt("activatedState");
        }

        String localNetMask = jsonObject.getString("localNetMask");

        // localNetMask and securityKey are required text fields and are stored as sent.
        String securityKey = jsonObject.getString("securityKey");
        Gateway gateway = new Gateway();
        gateway.setActivatedState(activatedState);
        gateway.setUploadUser(uploadUser);
        gateway.setCreateTime(createTime);
        gateway.setUid(gatewayAccount);
        gateway.setGatewayId(gatewayId);
        gateway.setVersion_ID(versionID);
        gateway.setStatic_ServerPort(staticServerPort);
        gateway.setDomain_ServerPort(domainServerPort);
        gateway.setDHCP_mode(dhcpMode);
        gateway.setDST(dst);
        gateway.setChannel(channel);
        gateway.setPan_ID(panID);
        gateway.setExternal_Pan_ID(externalPanID);
        gateway.setMasterSlaveFlag(masterSlaveFlag);
        // The update time comes from parseUpdateTime, with updateTimeSec preferred over the date
        // string.
        gateway.setUpdateTime(parseUpdateTime(jsonObject));
        gateway.setDelFlag(delFlag);
        gateway.setHardwareVersion(hardwareVersion);
        gateway.setSoftwareVersion(softwareVersion);
        gateway.setCoordinatorVersion(coordinatorVersion);
        gateway.setSystemVersion(systemVersion);
        gateway.setStatic_ServerIP(staticServerIP);
        gateway.setDomainName(domainName);
        gateway.setLocalStaticIP(localStaticIP);
        gateway.setLocalGateway(localGateway);
        gateway.setModel(model);
        gateway.setHomeName(homeName);
        gateway.setPassword(password);
        gateway.setTimeZone(timeZone);
        gateway.setLocalNetMask(localNetMask);
        gateway.setSecurityKey(securityKey);
        return gateway;
    }


    /**
     * 解析授权开锁列表.
     *
     * @param authorizedDeviceArray 授权开锁列表JSONArray
     */
    public static List<AuthUnlockData> parseAuthorizedUnlockList(JSONArray authorizedDeviceArray) {
        // The empty anonymous TypeToken subclass keeps the generic type List<AuthUnlockData>
        // available to Gson at runtime. Gson then maps the array text onto the beans by field
        // name. No gateway account is attached, and Gson's unchecked parse errors are not caught
        // here.
        Type listType = new com.google.gson.reflect.TypeToken<List<AuthUnlockData>>() {
        }.getType();
        List<AuthUnlockData> list = new Gson().fromJson(authorizedDeviceArray.toString(), listType);
        return list;
    }

    /**
     * 解析门锁用户列表.
     *
     * @param doorUserArray 门锁用户列表JSONArray
     */
    public static List<DoorUserData> parseDoorUserList(JSONArray doorUserArray) {
        // Door-user records are mapped by Gson in the same way, straight from the array's JSON
        // text.
        Type listType = new com.google.gson.reflect.TypeToken<List<DoorUserData>>() {
        }.getType();
        List<DoorUserData> list = new Gson().fromJson(doorUserArray.toString(), listType);
        return list;
    }

    /**
     * 解析门锁开锁记录列表.
     *
     * @param doorLockRecordArray 解锁记录列表JSONArray
     */
    public static List<DoorLockRecordData> parseDoorLockRecordList(JSONArray doorLockRecordArray) {
        // Unlock records use the same Gson mapping. Fields are matched by name, so a renamed bean
        // field no longer receives its JSON value.
        Type listType = new com.google.gson.reflect.TypeToken<List<DoorLockRecordData>>() {
        }.getType();
        List<DoorLockRecordData> list = new Gson().fromJson(doorLockRecordArray.toString(), listType);
        return list;
    }

    /**
     * 解析日状态列表.
     *
     * @param doorDayArray 日状态列表JSONArray
     */
    public static List<DayStatus> parseDayStatusList(JSONArray doorDayArray) {
        // Day statuses are mapped by Gson onto DayStatus; unlike the manual parsers, no key is
        // required.
        Type listType = new com.google.gson.reflect.TypeToken<List<DayStatus>>() {
        }.getType();
        List<DayStatus> list = new Gson().fromJson(doorDayArray.toString(), listType);
        return list;
    }

    /**
     * 解析月状态列表.
     *
     * @param doorMonthArray 月状态列表JSONArray
     */
    public static List<MonthStatus> parseMonthStatusList(JSONArray doorMonthArray) {
        // Month statuses go through the same Gson TypeToken mapping onto MonthStatus.
        Type listType = new com.google.gson.reflect.TypeToken<List<MonthStatus>>() {
        }.getType();
        List<MonthStatus> list = new Gson().fromJson(doorMonthArray.toString(), listType);
        return list;
    }

    /**
     * 解析实时状态列表.
     *
     * @param doorRealTimeArray 实时状态列表JSONArray
     */
    public static List<RealTimeStatus> parseRealTimeStatusList(JSONArray doorRealTimeArray) {
        // Real-time statuses are mapped by Gson in the same way, with no null or empty check on
        // the array.
        Type listType = new com.google.gson.reflect.TypeToken<List<RealTimeStatus>>() {
        }.getType();
        List<RealTimeStatus> list = new Gson().fromJson(doorRealTimeArray.toString(), listType);
        return list;
    }

    /**
     * 解析布防/撤防列表.
     */
    public static List<Security> parseSecurityList(JSONArray securityArray, String gatewayAccount) {
        // Returns null, not an empty list, for a null or empty array.
        if (securityArray == null || securityArray.length() <= 0) {
            return null;
        }
        List<Security> securitys = new ArrayList<>();
        JSONObject jsonObject;
        int size = securityArray.length();
        Security security;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = securityArray.getJSONObject(i);
                // parseSecurity has no account parameter, so uid is set here after each element is
                // built.
                security = parseSecurity(jsonObject);
                security.setUid(gatewayAccount);
                securitys.add(security);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return securitys;
    }

    /**
     * 解析Security的JSONObject.
     **/
    public static Security parseSecurity(JSONObject jsonObject) throws JSONException {
        // All eight fields are required. The JSON name key becomes securityName, and both times
        // are converted by DateUtil.
        String securityId = jsonObject.getString("securityId");
        String name = jsonObject.getString("name");
        int isArm = jsonObject.getInt("isArm");
        int type = jsonObject.getInt("type");
        int secType = jsonObject.getInt("secType");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        Security security = new Security();
        security.setSecurityId(securityId);
        security.setSecurityName(name);
        security.setIsArm(isArm);
        security.setType(type);
        security.setSecType(secType);
        security.setCreateTime(DateUtil.dateStrToMillisecond(createTime));
        security.setUpdateTime(DateUtil.dateStrToMillisecond(updateTime));
        security.setDelFlag(delFlag);
        return security;
    }

    /**
     * 解析第三方分享数据
     */
    private static List<ThirdAccount> parseThirdAccountList(Context context, String gatewayUserAccount, JSONArray valueArray) {
        // Third-party accounts are parsed until an element fails; the earlier ones are returned.
        int size = valueArray.length();
        List<ThirdAccount> accounts = new ArrayList<>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = valueArray.getJSONObject(i);
                ThirdAccount account = parseThirdAccount(context, gatewayUserAccount, jsonObject);
                accounts.add(account);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * 解析第三方分享数据.
     *
     * @throws JSONException
     */
    public static ThirdAccount parseThirdAccount(Context context, String gatewayAccount, JSONObject jsonObject) throws JSONException {
        // All nine fields are required. token and file are copied as text without any change.
        String thirdAccountId = jsonObject.getString("thirdAccountId");
        String userId = jsonObject.getString("userId");
        String thirdId = jsonObject.getString("thirdId");
        String thirdUserName = jsonObject.getString("thirdUserName");
        String token = jsonObject.getString("token");
        String file = jsonObject.getString("file");
        int userType = jsonObject.getInt("userType");
        int registerType = jsonObject.getInt("registerType");
        int delFlag = jsonObject.getInt("delFlag");
        ThirdAccount account = new ThirdAccount();
        account.setThirdAccountId(thirdAccountId);
        account.setUserId(userId);
        account.setThirdId(thirdId);
        account.setThirdUserName(thirdUserName);
        account.setToken(token);
        account.setFile(file);
        account.setUserType(userType);
        account.setRegisterType(registerType);
        account.setUid(gatewayAccount);
        // The update time comes from parseUpdateTime, and uid is the gateway account passed in.
        account.setUpdateTime(parseUpdateTime(jsonObject));
        account.setDelFlag(delFlag);
        return account;
    }

    /**
     * 解析KK设备信息.
     */
    public static List<KKDevice> parseKKDeviceList(JSONArray valueArray) {
        // KK device records are mapped by Gson from the array text. Unlike the table parsers, no
        // uid is set on them.
        Type type = new com.google.gson.reflect.TypeToken<List<KKDevice>>() {
        }.getType();
        List<KKDevice> list = new Gson().fromJson(valueArray.toString(), type);
        return list;
    }

    /**
     * 解析KK设备信息.
     */
    public static KKDevice parseKKDevice(String json) {
        // Parses a raw JSON string rather than a JSONObject, using a new Gson instance on each
        // call.
        Gson gson = new Gson();
        KKDevice kkDevice = gson.fromJson(json, KKDevice.class);
        return kkDevice;
    }

    /**
     * 解析KKIr.
     */
    public static KKIr parseKKIr(String json) {
        // Maps a single JSON string onto KKIr with Gson.
        Gson gson = new Gson();
        KKIr kkIr = gson.fromJson(json, KKIr.class);
        return kkIr;
    }

    /**
     * 解析KK设备红外信息.
     */
    public static List<KKIr> parseKKIrList(JSONArray valueArray) {
        // KK IR entries are mapped by Gson from the array text, with no account attached.
        Type type = new com.google.gson.reflect.TypeToken<List<KKIr>>() {
        }.getType();
        List<KKIr> list = new Gson().fromJson(valueArray.toString(), type);
        return list;
    }

    /**
     * 解析设备描述信息.
     *
     * @throws JSONException
     */
    public static DeviceDesc parseDeviceDesc(JSONObject jsonObject) throws JSONException {
        // createTime and updateTime are kept as the original strings here, not converted to
        // milliseconds.
        String deviceDescId = jsonObject.getString("deviceDescId");
        String model = jsonObject.getString("model");
        String productModel = jsonObject.getString("productModel");
        String endpointSet = jsonObject.getString("endpointSet");
        String picUrl = jsonObject.getString("picUrl");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");
        // wifiFlag defaults to -1 when the key is missing or null.
        int wifiFlag = -1;
        if (!jsonObject.isNull("wifiFlag")) {
            wifiFlag = jsonObject.getInt("wifiFlag");
        }

        DeviceDesc deviceDesc = new DeviceDesc();
        deviceDesc.setDeviceDescId(deviceDescId);
        deviceDesc.setModel(model);
        deviceDesc.setProductModel(productModel);
        deviceDesc.setEndpointSet(endpointSet);
        deviceDesc.setPicUrl(picUrl);
        deviceDesc.setCreateTime(createTime);
        deviceDesc.setUpdateTime(updateTime);
        deviceDesc.setDelFlag(delFlag);
        deviceDesc.setWifiFlag(wifiFlag);
        return deviceDesc;
    }

    /**
     * 解析设备描述信息.
     */
    public static List<DeviceDesc> parseDeviceDescList(JSONArray deviceDescArray) {
        // null is returned for a null or empty array; otherwise the descriptors parsed before any
        // failing element are returned.
        if (deviceDescArray == null || deviceDescArray.length() <= 0) {
            return null;
        }
        List<DeviceDesc> deviceDescs = new ArrayList<>();
        JSONObject jsonObject;
        int size = deviceDescArray.length();
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = deviceDescArray.getJSONObject(i);
                DeviceDesc deviceDesc = parseDeviceDesc(jsonObject);
                deviceDescs.add(deviceDesc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceDescs;
    }


    /**
     * 解析设备支持的语言信息.
     *
     * @throws JSONException
     */
    public static DeviceLanguage parseDeviceLanguage(JSONObject jsonObject) throws JSONException {
        // All ten fields are required, and the two times are kept as strings.
        String deviceLanguageId = jsonObject.getString("deviceLanguageId");
        String dataId = jsonObject.getString("dataId");
        String language = jsonObject.getString("language");
        String productName = jsonObject.getString("productName");
        String manufacturer = jsonObject.getString("manufacturer");
        String defaultName = jsonObject.getString("defaultName");
        String stepInfo = jsonObject.getString("stepInfo");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");

        DeviceLanguage deviceLanguage = new DeviceLanguage();
        deviceLanguage.setDeviceLanguageId(deviceLanguageId);
        deviceLanguage.setDataId(dataId);
        deviceLanguage.setLanguage(language);
        deviceLanguage.setProductName(productName);
        deviceLanguage.setManufacturer(manufacturer);
        deviceLanguage.setDefaultName(defaultName);
        deviceLanguage.setStepInfo(stepInfo);
        deviceLanguage.setCreateTime(createTime);
        deviceLanguage.setUpdateTime(updateTime);
        deviceLanguage.setDelFlag(delFlag);
        return deviceLanguage;
    }

    /**
     * 解析设备支持的语言信息.
     */
    public static List<DeviceLanguage> parseDeviceLanguageList(JSONArray deviceLanguageArray) {
        // Returns null for a null or empty array, and a partial list if an element fails.
        if (deviceLanguageArray == null || deviceLanguageArray.length() <= 0) {
            return null;
        }
        List<DeviceLanguage> deviceLanguages = new ArrayList<DeviceLanguage>();
        JSONObject jsonObject;
        int size = deviceLanguageArray.length();
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = deviceLanguageArray.getJSONObject(i);
                DeviceLanguage deviceLanguage = parseDeviceLanguage(jsonObject);
                deviceLanguages.add(deviceLanguage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceLanguages;
    }


    /**
     * 解析二维码信息.
     *
     * @throws JSONException
     */
    public static QRCode parseQRCode(JSONObject jsonObject) throws JSONException {
        // All seven fields are required. type is read as a string here, and the times stay
        // strings.
        String qrCodeId = jsonObject.getString("qrCodeId");
        String qrCodeNo = jsonObject.getString("qrCodeNo");
        String type = jsonObject.getString("type");
        String picUrl = jsonObject.getString("picUrl");
        String createTime = jsonObject.getString("createTime");
        String updateTime = jsonObject.getString("updateTime");
        int delFlag = jsonObject.getInt("delFlag");

        QRCode qrCode = new QRCode();
        qrCode.setQrCodeId(qrCodeId);
        qrCode.setQrCodeNo(qrCodeNo);
        qrCode.setType(type);
        qrCode.setPicUrl(picUrl);
        qrCode.setCreateTime(createTime);
        qrCode.setUpdateTime(updateTime);
        qrCode.setDelFlag(delFlag);
        return qrCode;
    }

    /**
     * 解析二维码信息.
     */
    public static List<QRCode> parseQRCodeList(JSONArray qrCodeArray) {
        // Same contract as the other cloud list parsers: null for a null or empty array, a partial
        // list on error.
        if (qrCodeArray == null || qrCodeArray.length() <= 0) {
            return null;
        }
        List<QRCode> qrCodes = new ArrayList<QRCode>();
        JSONObject jsonObject;
        int size = qrCodeArray.length();
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = qrCodeArray.getJSONObject(i);
                QRCode qrCode = parseQRCode(jsonObject);
                qrCodes.add(qrCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return qrCodes;
    }

    /**
     * 解析云端推送的信息.
     *
     * @throws JSONException
     */
    public static InfoPushMsg parseInfoPushMsg(Context context, JSONObject jsonObject) throws JSONException {
        // The envelope fields are all required: cmd, serial (a long), messageId, infoType, action,
        // pageId, url and text.
        String cmd = jsonObject.getString("cmd");
        long serial = jsonObject.getLong("serial");
        String messageId = jsonObject.getString("messageId");
        int infoType = jsonObject.getInt("infoType");
        int action = jsonObject.getInt("action");
        int pageId = jsonObject.getInt("pageId");
        String url = jsonObject.getString("url");
        String text = jsonObject.getString("text");
        // All seven detail objects are created up front and attached to the message whatever
        // infoType is. Only the one matching infoType gets fields filled; the rest keep their
        // defaults.
        InfoPushTimerInfo timerInfo = new InfoPushTimerInfo();
        InfoPushPropertyReportInfo pushPropertyReportInfo = new InfoPushPropertyReportInfo();
        InfoPushTimerSetInfo pushTimerSetInfo = new InfoPushTimerSetInfo();
        InfoPushDeviceOnlineInfo pushDeviceOnlineInfo = new InfoPushDeviceOnlineInfo();
        InfoPushInviteFamilyInfo pushInviteFamilyInfo = new InfoPushInviteFamilyInfo();
        InfoPushSensorSetInfo pushSensorSetInfo = new InfoPushSensorSetInfo();
        InfoPushCountdownInfo pushCountdownInfo = new InfoPushCountdownInfo();
        // data is read as text and re-parsed. org.json's getString also returns the text of a
        // nested object, so data may arrive as a JSON object or as a string holding one.
        String data = jsonObject.getString("data");
        JSONObject dataObject = new JSONObject(data);
        // infoType 0 fills the timer info. timingId, status, deviceId and time are required, while
        // order and value1 to value4 are tested with has and default to "" and 0.
        if (infoType == 0) {
            String timingId = dataObject.getString("timingId");
            int timerStatus = dataObject.getInt("status");
            String timerDeviceId = dataObject.getString("deviceId");
            int time = dataObject.getInt("time");
            String order = "";
            if (dataObject.has("order")) {
                order = dataObject.getString("order");
            }
            int value1 = 0;
            if (dataObject.has("value1")) {
                value1 = dataObject.getInt("value1");
            }
            int value2 = 0;
            if (dataObject.has("value2")) {
                value2 = dataObject.getInt("value2");
            }
            int value3 = 0;
            if (dataObject.has("value3")) {
                value3 = dataObject.getInt("value3");
            }
            int value4 = 0;
            if (dataObject.has("value4")) {
                value4 = dataObject.getInt("value4");
            }
            timerInfo.setTimingId(timingId);
            timerInfo.setStatus(timerStatus);
            timerInfo.setDeviceId(timerDeviceId);
            timerInfo.setTime(time);
            timerInfo.setOrder(order);
            timerInfo.setValue1(value1);
            timerInfo.setValue2(value2);
            timerInfo.setValue3(value3);
            timerInfo.setValue4(value4);
        } else if (infoType == 1 || infoType == 12 || infoType == 13) {
            String deviceId = dataObject.getString("deviceId");
            int time = dataObject.getInt("time");
            int deviceType = dataObject.getInt("deviceType");
            // A payload is optional. When present it is mapped by Gson into PayloadData and saved
            // through DoorLockRecordDao straight away, so parsing the push also writes to local
            // storage.
            if (!dataObject.isNull("payload")) {
                String payload = dataObject.getString("payload");
                Gson gson = new Gson();
                PayloadData payloadData = gson.fromJson(payload, PayloadData.class);
                DoorLockRecordDao doorLockRecordDao = DoorLockRecordDao.getInstance();
                doorLockRecordDao.saveRecord(payloadData);
                // For payload type 4, the authorised-unlock entry for the payload's device, if one
                // exists, gets delFlag 1 and is written back through AuthUnlockManager.
                if (payloadData.getType() == 4) {
                    String payloadDeviceId = payloadData.getDeviceId();
                    AuthUnlockData authUnlockData = AuthUnlockManager.getInstance().getAuthUnlockData(payloadDeviceId);
                    if (authUnlockData != null) {
                        authUnlockData.setDelFlag(1);
                        AuthUnlockManager.getInstance().updateAuthUnlockData(authUnlockData);
                    }
                }
                // For payload type 12, a new SoundPool with up to 10 streams on the system stream
                // is created on every such push. It loads R.raw.lock, and LockSoundListener is
                // registered for the load-complete callback.
                if (payloadData.getType() == 12) {
                    // 播放门锁提示音
                    SoundPool soundpool = new android.media.SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
                    soundpool.load(ViHomeApplication.context, R.raw.lock, 1);
                    soundpool.setOnLoadCompleteListener(new LockSoundListener());
                }
                // The payload is attached only when present, but deviceId, time and deviceType are
                // set either way.
                pushPropertyReportInfo.setPayloadData(payloadData);
            }
            pushPropertyReportInfo.setDeviceId(deviceId);
            pushPropertyReportInfo.setTime(time);
            pushPropertyReportInfo.setDeviceType(deviceType);
        } else if (infoType == 3) {
            String timingId = dataObject.getString("timingId");
            int timerStatus = dataObject.getInt("status");
            timerInfo.setTimingId(timingId);
            timerInfo.setStatus(timerStatus);
        } else if (infoType == 4) {
            String timingDeviceId = dataObject.getString("deviceId");
            int timerSetStatus = dataObject.getInt("status");
            pushTimerSetInfo.setDeviceId(timingDeviceId);
            pushTimerSetInfo.setStatus(timerSetStatus);
        } else if (infoType == 5) {
            String onLineDeviceId = dataObject.getString("deviceId");
            int onLineStatus = dataObject.getInt("online");
            pushDeviceOnlineInfo.setDeviceId(onLineDeviceId);
            pushDeviceOnlineInfo.setOnline(onLineStatus);
        } else if (infoType == 6) {
            String inviteId = dataObject.getString("inviteId");
            pushInviteFamilyInfo.setInviteId(inviteId);
        } else if (infoType == 8) {
            String sensorSetDeviceId = dataObject.getString("deviceId");
            int sensorStatus = dataObject.getInt("status");
            String startTime = dataObject.getString("startTime");
            String endTime = dataObject.getString("endTime");
            int week = dataObject.getInt("week");
            pushSensorSetInfo.setDeviceId(sensorSetDeviceId);
            pushSensorSetInfo.setStatus(sensorStatus);
            pushSensorSetInfo.setStartTime(startTime);
            pushSensorSetInfo.setEndTime(endTime);
            pushSensorSetInfo.setWeek(week);
        } else if (infoType == 11) {
            String countdownId = dataObject.getString("countdownId");
            String countdownDeviceId = dataObject.getString("deviceId");
            int startTime = dataObject.getInt("startTime");
            int time = dataObject.getInt("time");
            int status = dataObject.getInt("status");
            pushCountdownInfo.setCountdownId(countdownId);
            pushCountdownInfo.setStatus(status);
            pushCountdownInfo.setStartTime(startTime);
            pushCountdownInfo.setTime(startTime + time * 60);
            pushCountdownInfo.setDeviceId(countdownDeviceId);
        } else if (infoType == 10) {
            String countdownId = dataObject.getString("countdownId");
            int startTime = dataObject.getInt("startTime");
            int time = dataObject.getInt("time");
            int status = dataObject.getInt("status");
            pushCountdownInfo.setCountdownId(countdownId);
            pushCountdownInfo.setStatus(status);
            pushCountdownInfo.setStartTime(startTime);
            pushCountdownInfo.setTime(startTime + time * 60);
        }
        // Any other infoType, such as 2, 7 or 9, reaches this point with no detail fields filled,
        // but the message is still built.
        InfoPushMsg infoPushMsg = new InfoPushMsg();
        infoPushMsg.setCmd(cmd);
        infoPushMsg.setSerial(serial);
        // userId is the current user from UserCache, not a field of the push.
        String familyAccount = UserCache.getCurrentUserId(context);
        infoPushMsg.setUserId(familyAccount);
        infoPushMsg.setMessageId(messageId);
        infoPushMsg.setText(text);
        infoPushMsg.setInfoType(infoType);
        infoPushMsg.setAction(action);
        infoPushMsg.setPageId(pageId);
        infoPushMsg.setUrl(url);
        // Every parsed push is stored with unRead set to 0.
        infoPushMsg.setUnRead(0);
        infoPushMsg.setPushTimerInfo(timerInfo);
        infoPushMsg.setPushPropertyReportInfo(pushPropertyReportInfo);
        infoPushMsg.setPushTimerSetInfo(pushTimerSetInfo);
        infoPushMsg.setPushDeviceOnlineInfo(pushDeviceOnlineInfo);
        infoPushMsg.setPushInviteFamilyInfo(pushInviteFamilyInfo);
        infoPushMsg.setPushSensorSetInfo(pushSensorSetInfo);
        infoPushMsg.setPushCountdownInfo(pushCountdownInfo);
        return infoPushMsg;
    }

    /**
     * 解析只晾晒机状态.
     *
     * @throws JSONException
     */
    public static ClotheShorseStatus parseClotheShorseStatus(JSONObject jsonObject) throws JSONException {
        // The raw object is logged at debug level before parsing.
        LogUtil.d(TAG, "parseClotheShorseStatus-jsonObject:" + jsonObject);
        // Every key is required, and uid comes from the record itself. motorPosition is the only
        // integer; the states and their times stay strings, and only the exception time is read.
        String uid = jsonObject.getString("uid");
        String deviceId = jsonObject.getString("deviceId");
        String motorState = jsonObject.getString("motorState");
        String motorStateTime = jsonObject.getString("motorStateTime");
        int motorPosition = jsonObject.getInt("motorPosition");
        String motorPositionTime = jsonObject.getString("motorPositionTime");
        String lightingState = jsonObject.getString("lightingState");
        String lightingStateTime = jsonObject.getString("lightingStateTime");
        String sterilizingState = jsonObject.getString("sterilizingState");
        String sterilizingStateTime = jsonObject.getString("sterilizingStateTime");
        String heatDryingState = jsonObject.getString("heatDryingState");
        String heatDryingStateTime = jsonObject.getString("heatDryingStateTime");
        String windDryingState = jsonObject.getString("windDryingState");
        String windDryingStateTime = jsonObject.getString("windDryingStateTime");
        String mainSwitchState = jsonObject.getString("mainSwitchState");
        String mainSwitchStateTime = jsonObject.getString("mainSwitchStateTime");
        String exceptionInfoTime = jsonObject.getString("exceptionInfoTime");

        ClotheShorseStatus clotheShorseStatus = new ClotheShorseStatus();
        clotheShorseStatus.setUid(uid);
        clotheShorseStatus.setDeviceId(deviceId);
        clotheShorseStatus.setMotorState(motorState);
        clotheShorseStatus.setMotorStateTime(motorStateTime);
        clotheShorseStatus.setMotorPosition(motorPosition);
        clotheShorseStatus.setMotorPositionTime(motorPositionTime);
        clotheShorseStatus.setLightingState(lightingState);
        clotheShorseStatus.setLightingStateTime(lightingStateTime);
        clotheShorseStatus.setSterilizingState(sterilizingState);
        clotheShorseStatus.setSterilizingStateTime(sterilizingStateTime);
        clotheShorseStatus.setHeatDryingState(heatDryingState);
        clotheShorseStatus.setHeatDryingStateTime(heatDryingStateTime);
        clotheShorseStatus.setWindDryingState(windDryingState);
        clotheShorseStatus.setWindDryingStateTime(windDryingStateTime);
        clotheShorseStatus.setMainSwitchState(mainSwitchState);
        clotheShorseStatus.setMainSwitchStateTime(mainSwitchStateTime);
        clotheShorseStatus.setExceptionInfoTime(exceptionInfoTime);
        return clotheShorseStatus;
    }

    /**
     * 解析只晾晒机状态.
     *
     * @throws JSONException
     */
    public static ClotheShorseAllStatus parseClotheShorseAllStatus(JSONObject jsonObject) throws JSONException {
        // There is no uid here. Compared with parseClotheShorseStatus, this reads exceptionInfo
        // itself, not only its time, and four durations.
        LogUtil.d(TAG, "parseClotheShorseAllStatus-jsonObject:" + jsonObject);
        String deviceId = jsonObject.getString("deviceId");
        String motorState = jsonObject.getString("motorState");
        String motorStateTime = jsonObject.getString("motorStateTime");
        int motorPosition = jsonObject.getInt("motorPosition");
        String motorPositionTime = jsonObject.getString("motorPositionTime");
        String lightingState = jsonObject.getString("lightingState");
        String lightingStateTime = jsonObject.getString("lightingStateTime");
        String sterilizingState = jsonObject.getString("sterilizingState");
        String sterilizingStateTime = jsonObject.getString("sterilizingStateTime");
        String heatDryingState = jsonObject.getString("heatDryingState");
        String heatDryingStateTime = jsonObject.getString("heatDryingStateTime");
        String windDryingState = jsonObject.getString("windDryingState");
        String windDryingStateTime = jsonObject.getString("windDryingStateTime");
        String mainSwitchState = jsonObject.getString("mainSwitchState");
        String mainSwitchStateTime = jsonObject.getString("mainSwitchStateTime");
        String exceptionInfo = jsonObject.getString("exceptionInfo");
        String exceptionInfoTime = jsonObject.getString("exceptionInfoTime");


        // The four durations are required integers and are stored without conversion.
        int lightingTime = jsonObject.getInt("lightingTime");
        int sterilizingTime = jsonObject.getInt("sterilizingTime");
        int heatDryingTime = jsonObject.getInt("heatDryingTime");
        int windDryingTime = jsonObject.getInt("windDryingTime");

        ClotheShorseAllStatus clotheShorseAllStatus = new ClotheShorseAllStatus();
        clotheShorseAllStatus.setDeviceId(deviceId);
        clotheShorseAllStatus.setMotorState(motorState);
        clotheShorseAllStatus.setMotorStateTime(motorStateTime);
        clotheShorseAllStatus.setMotorPosition(motorPosition);
        clotheShorseAllStatus.setMotorPositionTime(motorPositionTime);
        clotheShorseAllStatus.setLightingState(lightingState);
        clotheShorseAllStatus.setLightingStateTime(lightingStateTime);
        clotheShorseAllStatus.setSterilizingState(sterilizingState);
        clotheShorseAllStatus.setSterilizingStateTime(sterilizingStateTime);
        clotheShorseAllStatus.setHeatDryingState(heatDryingState);
        clotheShorseAllStatus.setHeatDryingStateTime(heatDryingStateTime);
        clotheShorseAllStatus.setWindDryingState(windDryingState);
        clotheShorseAllStatus.setWindDryingStateTime(windDryingStateTime);
        clotheShorseAllStatus.setMainSwitchState(mainSwitchState);
        clotheShorseAllStatus.setMainSwitchStateTime(mainSwitchStateTime);
        clotheShorseAllStatus.setExceptionInfo(exceptionInfo);
        clotheShorseAllStatus.setExceptionInfoTime(exceptionInfoTime);

        clotheShorseAllStatus.setLightingTime(lightingTime);
        clotheShorseAllStatus.setSterilizingTime(sterilizingTime);
        clotheShorseAllStatus.setHeatDryingTime(heatDryingTime);
        clotheShorseAllStatus.setWindDryingTime(windDryingTime);
        return clotheShorseAllStatus;
    }

    /**
     * 解析只晾晒机倒计时.
     *
     * @throws JSONException
     */
    public static ClotheShorseCountdown parseClotheShorseCountdown(JSONObject jsonObject) throws JSONException {
        // Reads only uid, deviceId and the four required integer durations.
        LogUtil.d(TAG, "parseClotheShorseStatus-jsonObject:" + jsonObject);
        String uid = jsonObject.getString("uid");
        String deviceId = jsonObject.getString("deviceId");

        int lightingTime = jsonObject.getInt("lightingTime");
        int sterilizingTime = jsonObject.getInt("sterilizingTime");
        int heatDryingTime = jsonObject.getInt("heatDryingTime");
        int windDryingTime = jsonObject.getInt("windDryingTime");
        ClotheShorseCountdown clotheShorseCountdown = new ClotheShorseCountdown();
        clotheShorseCountdown.setUid(uid);
        clotheShorseCountdown.setDeviceId(deviceId);
        clotheShorseCountdown.setLightingTime(lightingTime);
        clotheShorseCountdown.setSterilizingTime(sterilizingTime);
        clotheShorseCountdown.setHeatDryingTime(heatDryingTime);
        clotheShorseCountdown.setWindDryingTime(windDryingTime);
        return clotheShorseCountdown;
    }

    /**
     * 解析当前云端所有的只晾晒机状态.
     *
     * @return ArrayList<ClotheShorseAllStatus>
     */
    public static ArrayList<ClotheShorseAllStatus> parseClotheShorseAllStatusList(JSONArray statusArray) {
        // The list is filled in array order, and a JSONException stops the loop, keeping the
        // statuses parsed before the failing element.
        ArrayList<ClotheShorseAllStatus> list = new ArrayList<ClotheShorseAllStatus>();
        JSONObject jsonObject;
        int size = statusArray.length();
        try {
            for (int i = 0; i < size; i++) {
                jsonObject = statusArray.getJSONObject(i);
                ClotheShorseAllStatus clotheShorseStatus = JsonParser.parseClotheShorseAllStatus(jsonObject);
                list.add(clotheShorseStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
