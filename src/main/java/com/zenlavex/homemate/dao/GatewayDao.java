/*
 * Saves gateway rows keyed by gatewayId and looks up the single gateway row of a uid whose delFlag
 * is 0.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Gateway;

import java.util.List;

public class GatewayDao extends BaseDao {

    public GatewayDao() {
        primaryKey = "gatewayId";
        tableName = "gateway";
    }

    public long saveAll(List<Gateway> list) {
        return saveRows(list);
    }

    public Gateway selectGatewayByUid(String uid) {
        return selectOne(Gateway.class, "uid = ? and delFlag = 0", uid);
    }
}
