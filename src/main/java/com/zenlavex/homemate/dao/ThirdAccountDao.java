/*
 * Saves lists of thirdAccount rows, keyed by thirdAccountId, through the base class.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.ThirdAccount;

import java.util.List;

public class ThirdAccountDao extends BaseDao {

    public ThirdAccountDao() {
        primaryKey = "thirdAccountId";
        tableName = "thirdAccount";
    }

    public long saveAll(List<ThirdAccount> list) {
        return saveRows(list);
    }
}
