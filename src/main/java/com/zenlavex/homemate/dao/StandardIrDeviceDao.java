/*
 * Saves lists of standardIrDevice rows, whose key column is irDeviceId, through the base class.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.StandardIrDevice;

import java.util.List;

public class StandardIrDeviceDao extends BaseDao {

    public StandardIrDeviceDao() {
        primaryKey = "irDeviceId";
        tableName = "standardIrDevice";
    }

    public long saveAll(List<StandardIrDevice> list) {
        return saveRows(list);
    }
}
