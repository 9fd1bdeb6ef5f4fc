/*
 * Maps frequentlyMode rows, keyed by frequentlyModeId, and saves lists of them through the base
 * class's save.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.FrequentlyMode;

import java.util.List;

public class FrequentlyModeDao extends BaseDao {

    public FrequentlyModeDao() {
        primaryKey = "frequentlyModeId";
        tableName = "frequentlyMode";
    }

    public long saveAll(List<FrequentlyMode> list) {
        return saveRows(list);
    }
}
