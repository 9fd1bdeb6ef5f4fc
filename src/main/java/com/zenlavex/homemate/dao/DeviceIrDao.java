/*
 * Saves and reads the learnt infrared keys of a device, keyed by uid plus deviceIrId.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.DeviceIr;

import java.util.List;

public class DeviceIrDao extends BaseDao {

    public DeviceIrDao() {
        primaryKey = "deviceIrId";
        tableName = "deviceIr";
    }

    public long saveAll(List<DeviceIr> list) {
        return saveRows(list);
    }

    public DeviceIr selectDeviceIr(String uid, String deviceId, String keyName) {
        // Keys are matched by keyName. If several live rows share one, the first row returned is
        // used.
        return selectOne(DeviceIr.class, "uid = ? and deviceId = ? and keyName = ? and delFlag = 0", uid, deviceId, keyName);
    }

    public List<DeviceIr> selectDeviceIrs(String uid, String deviceId) {
        return selectList(DeviceIr.class, "uid = ? and deviceId = ? and delFlag = 0 order by deviceIrId", uid, deviceId);
    }

    /**
     * Removes the row at once instead of marking delFlag, under the same lock string that saveRows
     * and selectList use.
     */
    public void deleteDeviceIr(String uid, DeviceIr deviceIr) {
        synchronized ("lock") {
            db.delete(tableName, "uid = ? and deviceIrId = ?", new String[]{uid, deviceIr.getDeviceIrId()});
        }
    }
}
