/*
 * Saves synced authority rows. Each row is matched by uid plus authorityId because keyColumns is
 * left null.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Authority;

import java.util.List;

public class AuthorityDao extends BaseDao {

    public AuthorityDao() {
        primaryKey = "authorityId";
        tableName = "authority";
    }

    public long saveAll(List<Authority> list) {
        return saveRows(list);
    }
}
