/*
 * Saves synced device statuses keyed by uid plus statusId, and reads the live status of a device.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.DeviceStatus;

import java.util.List;

public class DeviceStatusDao extends BaseDao {

    public DeviceStatusDao() {
        primaryKey = "statusId";
        tableName = "deviceStatus";
    }

    public long saveAll(List<DeviceStatus> list) {
        return saveRows(list);
    }

    public DeviceStatus selectDeviceStatus(String uid, String deviceId) {
        return selectOne(DeviceStatus.class, "uid = ? and deviceId = ? and delFlag = 0", uid, deviceId);
    }

    /**
     * Ignores the uid, so if the deviceId has live rows under several gateways, the first one the
     * database returns is taken.
     */
    public DeviceStatus selectDeviceStatus(String deviceId) {
        return selectOne(DeviceStatus.class, "deviceId = ? and delFlag = 0", deviceId);
    }

    /**
     * The statuses of all the devices of a gateway uid.
     */
    public List<DeviceStatus> selectDeviceStatuses(String uid) {
        // Ordered by deviceId. The list is empty for a null uid.
        return selectList(DeviceStatus.class, "uid = ? and delFlag = 0 order by deviceId", uid);
    }
}
