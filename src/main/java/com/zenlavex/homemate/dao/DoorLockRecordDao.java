/*
 * Keeps the door-lock records, using one shared instance created on first use. Synced pages go
 * through saveRows and are matched by recordId alone. saveRecord inserts a local row for a
 * reported event.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;

import com.zenlavex.homemate.bo.DoorLockRecordData;
import com.zenlavex.homemate.bo.PayloadData;

import java.util.List;
import java.util.UUID;

public class DoorLockRecordDao extends BaseDao {
    private static DoorLockRecordDao instance;

    private DoorLockRecordDao() {
        primaryKey = "recordId";
        tableName = "doorLockRecord";
        keyColumns = new String[]{primaryKey};
    }

    public static synchronized DoorLockRecordDao getInstance() {
        if (instance == null) {
            instance = new DoorLockRecordDao();
        }
        return instance;
    }

    public long saveAll(List<DoorLockRecordData> list) {
        return saveRows(list);
    }

    /**
     * Records a lock event reported with a property report.
     */
    public void saveRecord(PayloadData payloadData) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        // A random UUID is the record id, so each call adds a new row instead of updating one.
        values.put(primaryKey, UUID.randomUUID().toString());
        values.put("deviceId", payloadData.getDeviceId());
        // The row is live (delFlag 0), with create and update time set to now. uid and userName
        // stay unset.
        putCommonValues(values, 0, now, now);
        synchronized ("lock") {
            db.insert(tableName, null, values);
        }
    }
}
