/*
 * Stores synced dStatus rows through one shared instance created on first use. Rows are matched by
 * dStatusId alone, so a row with the same id under another uid is updated.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.DayStatus;

import java.util.List;

public class DStatusDao extends BaseDao {
    private static DStatusDao instance;

    private DStatusDao() {
        primaryKey = "dStatusId";
        tableName = "dStatus";
        keyColumns = new String[]{primaryKey};
    }

    public static synchronized DStatusDao getInstance() {
        if (instance == null) {
            instance = new DStatusDao();
        }
        return instance;
    }

    public long saveAll(List<DayStatus> list) {
        return saveRows(list);
    }
}
