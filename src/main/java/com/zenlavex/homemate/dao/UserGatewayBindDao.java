/*
 * Saves userGatewayBind rows keyed by bindId, and erases all bind rows of a user.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.UserGatewayBind;

import java.util.List;

public class UserGatewayBindDao extends BaseDao {

    public UserGatewayBindDao() {
        primaryKey = "bindId";
        tableName = "userGatewayBind";
    }

    public long saveAll(List<UserGatewayBind> list) {
        return saveRows(list);
    }

    public void deleteByUserId(String userId) {
        // Erases every bind row of the user at once, including rows already marked deleted.
        synchronized ("lock") {
            db.delete(tableName, "userId = ?", new String[]{userId});
        }
    }
}
