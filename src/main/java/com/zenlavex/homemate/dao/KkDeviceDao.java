/*
 * Keeps one lazily made shared instance that saves kkDevice rows, with kkDeviceId as both the
 * primary key and the only key column.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.KKDevice;

import java.util.List;

public class KkDeviceDao extends BaseDao {
    private static KkDeviceDao instance;

    private KkDeviceDao() {
        primaryKey = "kkDeviceId";
        tableName = "kkDevice";
        keyColumns = new String[]{primaryKey};
    }

    /**
     * Synchronized on the class, so two first callers cannot each build an instance.
     */
    public static synchronized KkDeviceDao getInstance() {
        if (instance == null) {
            instance = new KkDeviceDao();
        }
        return instance;
    }

    public long saveAll(List<KKDevice> list) {
        return saveRows(list);
    }
}
