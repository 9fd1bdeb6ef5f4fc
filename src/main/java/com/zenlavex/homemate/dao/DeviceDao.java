/*
 * Queries the device table for the live rows (delFlag 0) of a gateway uid, by type, room, node
 * address or id, and saves synced pages through BaseDao. Each query ends with LIVE, so deleted
 * rows are left out and results come in deviceId order. A null argument gives an empty list or
 * null instead of running the query.
 */
package com.zenlavex.homemate.dao;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao extends BaseDao {
    private static final String LIVE = " and delFlag = 0 order by deviceId";

    public DeviceDao() {
        primaryKey = "deviceId";
        tableName = "device";
    }

    public long saveAll(Context context, List<Device> list) {
        return saveRows(list);
    }

    public List<Device> selectAllDevices(String uid) {
        return selectList(Device.class, "uid = ?" + LIVE, uid);
    }

    public List<Device> selectDevicesByDeviceType(String uid, int deviceType) {
        return selectList(Device.class, "uid = ? and deviceType = ?" + LIVE, uid, String.valueOf(deviceType));
    }

    public List<Device> selectDevicesByRoom(String uid, String roomId) {
        return selectList(Device.class, "uid = ? and roomId = ?" + LIVE, uid, roomId);
    }

    /**
     * An empty string counts the same as null, so devices saved with roomId '' also appear here.
     */
    public List<Device> selectNoRoomControlDevices(String uid) {
        return selectList(Device.class, "uid = ? and (roomId is null or roomId = '')" + LIVE, uid);
    }

    public Device selectDeviceByExtAddr(String uid, String extAddr) {
        return selectOne(Device.class, "uid = ? and extAddr = ?" + LIVE, uid, extAddr);
    }

    public Device getDevice(String deviceId) {
        return selectOne(Device.class, "deviceId = ?" + LIVE, deviceId);
    }

    /**
     * Loads every matching row just to test for one. The result is also false when uid is null.
     */
    public boolean hasDeviceType(String uid, int deviceType) {
        return !selectDevicesByDeviceType(uid, deviceType).isEmpty();
    }

    /**
     * The other devices on the same node (the same extAddr) as the given one.
     */
    public List<Device> selectChildDevices(Device device) {
        // Also matches on uid, so a node address that appears under another gateway is not mixed
        // in. The device itself is excluded by deviceId.
        return selectList(Device.class, "uid = ? and extAddr = ? and deviceId != ?" + LIVE,
                device.getUid(), device.getExtAddr(), device.getDeviceId());
    }

    /**
     * The infrared devices learnt on the node of the given device.
     */
    public List<Device> selectIrDevicesByDeviceId(String uid, String deviceId) {
        // Reads the device again by uid and deviceId, so only a live device of that gateway
        // counts. An unknown device gives an empty list.
        Device device = selectOne(Device.class, "uid = ? and deviceId = ?" + LIVE, uid, deviceId);
        List<Device> irDevices = new ArrayList<Device>();
        if (device != null) {
            for (Device child : selectChildDevices(device)) {
                // A child counts as infrared when its irDeviceId is neither null nor empty.
                if (child.getIrDeviceId() != null && !child.getIrDeviceId().isEmpty()) {
                    irDevices.add(child);
                }
            }
        }
        return irDevices;
    }

    /**
     * Wi-Fi devices are their own gateway: their uid is their extAddr. Those of the gateways bound
     * to the user.
     */
    public List<Device> selectWifiDevices(String userId) {
        // The subquery limits uids to the user's live userGatewayBind rows.
        return selectList(Device.class, "uid = extAddr and uid in (select uid from userGatewayBind where userId = ? and delFlag = 0)" + LIVE, userId);
    }
}
