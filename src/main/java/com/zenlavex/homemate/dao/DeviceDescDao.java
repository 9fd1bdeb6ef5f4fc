/*
 * Looks up the live (delFlag 0) description row of a device model in the deviceDesc table by its
 * model column.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.DeviceDesc;

public class DeviceDescDao extends TableDao {

    public DeviceDescDao() {
        tableName = "deviceDesc";
    }

    /**
     * The description of a device model.
     */
    public DeviceDesc selectDeviceDesc(String model) {
        return selectOne(DeviceDesc.class, "model = ? and delFlag = 0", model);
    }
}
