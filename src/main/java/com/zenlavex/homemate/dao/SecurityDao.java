/*
 * Keeps one lazily made shared instance that saves security rows keyed by securityId.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Security;

import java.util.List;

public class SecurityDao extends BaseDao {
    private static SecurityDao instance;

    private SecurityDao() {
        primaryKey = "securityId";
        tableName = "security";
    }

    /**
     * Synchronized on the class, so concurrent first calls still build a single instance.
     */
    public static synchronized SecurityDao getInstance() {
        if (instance == null) {
            instance = new SecurityDao();
        }
        return instance;
    }

    public long saveAll(List<Security> list) {
        return saveRows(list);
    }
}
