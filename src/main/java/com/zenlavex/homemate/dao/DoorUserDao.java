/*
 * Stores synced door-user rows through one shared instance created on first use. Stored rows are
 * matched by doorUserId alone, not by uid plus key.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.DoorUserData;

import java.util.List;

public class DoorUserDao extends BaseDao {
    private static DoorUserDao instance;

    private DoorUserDao() {
        primaryKey = "doorUserId";
        tableName = "doorUser";
        keyColumns = new String[]{primaryKey};
    }

    public static synchronized DoorUserDao getInstance() {
        if (instance == null) {
            instance = new DoorUserDao();
        }
        return instance;
    }

    public long saveAll(List<DoorUserData> list) {
        return saveRows(list);
    }
}
