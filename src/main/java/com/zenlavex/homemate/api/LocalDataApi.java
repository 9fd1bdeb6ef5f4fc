/*
 * Gives callers direct access to the app's local database: many read queries and one delete. Each
 * static method creates a new DAO, makes a single call on it and returns that call's result
 * unchanged. No state or cache is kept between calls, and an empty or missing result reaches the
 * caller as whatever the DAO returned. Queries are keyed by family id, user name, user id or
 * device id, depending on the DAO method. The device, message, device status, room, linkage
 * condition, linkage output, timing and device IR DAOs are each reached through more than one
 * method.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.Timing;

import java.util.List;

/**
 * 存储在本地数据库的数据获取接口
 */
public class LocalDataApi extends ZenlavexApi {
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * The only write here: it deletes the stored messages for userId and returns nothing, so the
     * caller gets no count of removed rows.
     */
    public static void clearMessage(String userId) {
        MessageDao messageDao = new MessageDao();
        messageDao.deleteMessages(userId);
    }

    /**
     * Looks up a single account by userId; the DAO's result is returned unchanged, including when
     * nothing matches.
     */
    public static Account getAccount(String userId) {
        AccountDao accountDao = new AccountDao();
        return accountDao.selectAccount(userId);
    }

    /**
     * Keyed by familyId, like the other getAll methods, whereas most lookups further down are
     * keyed by userName or userId.
     */
    public static List<Device> getAllDevices(String familyId) {
        DeviceDao deviceDao = new DeviceDao();
        return deviceDao.selectAllDevices(familyId);
    }

    /**
     * Returns every floor for the family from FloorDao in one call.
     */
    public static List<Floor> getAllFloors(String familyId) {
        FloorDao floorDao = new FloorDao();
        return floorDao.selectAllFloors(familyId);
    }

    /**
     * Returns the linkage records only; their conditions and outputs come from the separate
     * lookups below.
     */
    public static List<Linkage> getAllLinkages(String familyId) {
        LinkageDao linkageDao = new LinkageDao();
        return linkageDao.selectAllLinkages(familyId);
    }

    /**
     * Goes through RoomDao.getRooms, while the per-floor lookup further down uses getRoomsByFloor.
     */
    public static List<Room> getAllRooms(String familyId) {
        RoomDao roomDao = new RoomDao();
        return roomDao.getRooms(familyId);
    }

    /**
     * Returns every scene for the family; bindings for one scene come from getSceneBindsByScene.
     */
    public static List<Scene> getAllScenes(String familyId) {
        SceneDao sceneDao = new SceneDao();
        return sceneDao.selectAllScenes(familyId);
    }

    /**
     * The one instance method in the class, so it needs a LocalDataApi object, which the default
     * constructor provides.
     */
    public List<Device> getNoRoomControlDevices(String familyId) {
        DeviceDao deviceDao = new DeviceDao();
        return deviceDao.selectNoRoomControlDevices(familyId);
    }

    /**
     * Timings for a whole family; getTimingsByDevice narrows them to one device.
     */
    public static List<Timing> getAllTimings(String familyId) {
        TimingDao timingDao = new TimingDao();
        return timingDao.selectAllTimings(familyId);
    }

    /**
     * Finds a device by its extAddr within the given user's data and returns one Device, not a
     * list.
     */
    public static Device getDeviceByExtAddr(String userName, String extAddr) {
        DeviceDao deviceDao = new DeviceDao();
        return deviceDao.selectDeviceByExtAddr(userName, extAddr);
    }

    /**
     * Keyed only by the desc string, with no user or family scope.
     */
    public static DeviceDesc getDeviceDesc(String desc) {
        DeviceDescDao deviceDescDao = new DeviceDescDao();
        return deviceDescDao.selectDeviceDesc(desc);
    }

    /**
     * Picks one IR entry by user, showId and name; getDeviceIrs returns all of a device's entries
     * instead.
     */
    public static DeviceIr getDeviceIr(String userName, String showId, String name) {
        DeviceIrDao deviceIrDao = new DeviceIrDao();
        return deviceIrDao.selectDeviceIr(userName, showId, name);
    }

    /**
     * Lists every DeviceIr the DAO holds for the user and device.
     */
    public static List<DeviceIr> getDeviceIrs(String userName, String deviceId) {
        DeviceIrDao deviceIrDao = new DeviceIrDao();
        return deviceIrDao.selectDeviceIrs(userName, deviceId);
    }

    /**
     * Looks up the language record for the user and the given language value.
     */
    public static DeviceLanguage getDeviceLanguage(String userName, String language) {
        DeviceLanguageDao deviceLanguageDao = new DeviceLanguageDao();
        return deviceLanguageDao.selectDeviceLanguage(userName, language);
    }

    /**
     * Messages for one device of one user; getMessagesByUserId drops the device filter.
     */
    public static List<Message> getDeviceMessage(String userId, String deviceId) {
        MessageDao messageDao = new MessageDao();
        return messageDao.selectMessagesByDeviceId(userId, deviceId);
    }

    /**
     * This overload is scoped by userName and returns a single status.
     */
    public static DeviceStatus getDeviceStatus(String userName, String deviceId) {
        DeviceStatusDao deviceStatusDao = new DeviceStatusDao();
        return deviceStatusDao.selectDeviceStatus(userName, deviceId);
    }

    /**
     * This overload takes only deviceId and returns every status the DAO holds for it.
     */
    public static List<DeviceStatus> getDeviceStatus(String deviceId) {
        DeviceStatusDao deviceStatusDao = new DeviceStatusDao();
        return deviceStatusDao.selectDeviceStatuses(deviceId);
    }

    /**
     * Filters the user's devices by the int deviceType code, which is passed to the DAO as given.
     */
    public static List<Device> getDevicesByDeviceType(String userName, int deviceType) {
        DeviceDao deviceDao = new DeviceDao();
        return deviceDao.selectDevicesByDeviceType(userName, deviceType);
    }

    /**
     * Devices in one room for the user; the room id is passed through as given.
     */
    public static List<Device> getDevicesByRoom(String userName, String roomId) {
        DeviceDao deviceDao = new DeviceDao();
        return deviceDao.selectDevicesByRoom(userName, roomId);
    }

    /**
     * Looks up a gateway by uid alone, with no user scope.
     */
    public static Gateway getGatewayByUid(String uid) {
        GatewayDao gatewayDao = new GatewayDao();
        return gatewayDao.selectGatewayByUid(uid);
    }

    /**
     * Returns Device objects found through the IR device lookup for deviceId, not DeviceIr
     * entries.
     */
    public static List<Device> getIRDeviceByDeviceId(String userName, String deviceId) {
        DeviceDao deviceDao = new DeviceDao();
        return deviceDao.selectIrDevicesByDeviceId(userName, deviceId);
    }

    /**
     * Conditions that reference the device; the output lookups below mirror this pair.
     */
    public static List<LinkageCondition> getLinkageConditionsByDeviceId(String userName, String deviceId) {
        LinkageConditionDao linkageConditionDao = new LinkageConditionDao();
        return linkageConditionDao.selectConditionsByDeviceId(userName, deviceId);
    }

    /**
     * All conditions of one linkage for the user.
     */
    public static List<LinkageCondition> getLinkageConditionsByLinkageId(String userName, String linkageId) {
        LinkageConditionDao linkageConditionDao = new LinkageConditionDao();
        return linkageConditionDao.selectConditionsByLinkageId(userName, linkageId);
    }

    /**
     * Outputs that act on the device.
     */
    public static List<LinkageOutput> getLinkageOutputsByDeviceId(String userName, String deviceId) {
        LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
        return linkageOutputDao.selectOutputsByDeviceId(userName, deviceId);
    }

    /**
     * All outputs of one linkage for the user.
     */
    public static List<LinkageOutput> getLinkageOutputsByLinkageId(String userName, String linkageId) {
        LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
        return linkageOutputDao.selectOutputsByLinkageId(userName, linkageId);
    }

    /**
     * Returns one push record for deviceId, with no user scope.
     */
    public static MessagePush getMessagePushByDeviceId(String deviceId) {
        MessagePushDao messagePushDao = new MessagePushDao();
        return messagePushDao.selectMessagePushByDeviceId(deviceId);
    }

    /**
     * All messages of the user, across devices.
     */
    public static List<Message> getMessagesByUserId(String userId) {
        MessageDao messageDao = new MessageDao();
        return messageDao.selectMessagesByUserId(userId);
    }

    /**
     * Rooms on one floor for the user.
     */
    public static List<Room> getRoomsByFloor(String userName, String floorId) {
        RoomDao roomDao = new RoomDao();
        return roomDao.getRoomsByFloor(userName, floorId);
    }

    /**
     * Scene bindings of one scene for the user.
     */
    public static List<SceneBind> getSceneBindsByScene(String userName, String sceneId) {
        SceneBindDao sceneBindDao = new SceneBindDao();
        return sceneBindDao.selectSceneBindsByScene(userName, sceneId);
    }

    /**
     * Timings of one device for the user.
     */
    public static List<Timing> getTimingsByDevice(String userName, String deviceId) {
        TimingDao timingDao = new TimingDao();
        return timingDao.selectTimingsByDevice(userName, deviceId);
    }

    /**
     * Keyed by userId rather than familyId or userName.
     */
    public static List<Device> getWifiDevicesByUserId(String userId) {
        DeviceDao deviceDao = new DeviceDao();
        return deviceDao.selectWifiDevices(userId);
    }

}
