/*
 * Saves synced device join-in rows, matched by uid plus joinInId, and returns the page's newest
 * updateTime or 0.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.DeviceJoinIn;

import java.util.List;

public class DeviceJoinInDao extends BaseDao {

    public DeviceJoinInDao() {
        primaryKey = "joinInId";
        tableName = "deviceJoinIn";
    }

    public long saveAll(List<DeviceJoinIn> list) {
        return saveRows(list);
    }
}
