/*
 * Saves lists of standardIr rows, keyed by standardIrId, through the base class.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.StandardIr;

import java.util.List;

public class StandardIrDao extends BaseDao {

    public StandardIrDao() {
        primaryKey = "standardIrId";
        tableName = "standardIr";
    }

    public long saveAll(List<StandardIr> list) {
        return saveRows(list);
    }
}
