/*
 * Saves synced countdown rows. A row with delFlag 1 deletes the stored row that has the same uid
 * and countdownId.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Countdown;

import java.util.List;

public class CountdownDao extends BaseDao {

    public CountdownDao() {
        primaryKey = "countdownId";
        tableName = "countdown";
    }

    public long saveAll(List<Countdown> list) {
        return saveRows(list);
    }
}
