/*
 * Reads and stores authorized-unlock rows through BaseDao's saveRows and selectOne, using one
 * shared instance that is created on first use.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.AuthUnlockData;

import java.util.Collections;
import java.util.List;

public class AuthUnlockManager extends BaseDao {
    private static AuthUnlockManager instance;

    private AuthUnlockManager() {
        primaryKey = "authorizedId";
        tableName = "authorizedUnlock";
        // Rows are matched by authorizedId alone, so a synced row replaces the stored one whatever
        // its uid.
        keyColumns = new String[]{primaryKey};
    }

    public static synchronized AuthUnlockManager getInstance() {
        if (instance == null) {
            instance = new AuthUnlockManager();
        }
        return instance;
    }

    public long saveAll(List<AuthUnlockData> list) {
        return saveRows(list);
    }

    /**
     * A null deviceId gives null, because selectList matches no row when any argument is null.
     */
    public AuthUnlockData getAuthUnlockData(String deviceId) {
        return selectOne(AuthUnlockData.class, "deviceId = ? and delFlag = 0", deviceId);
    }

    /**
     * Stores the changed row; one marked deleted (delFlag 1) is removed.
     */
    public void updateAuthUnlockData(AuthUnlockData authUnlockData) {
        saveRows(Collections.singletonList(authUnlockData));
    }
}
