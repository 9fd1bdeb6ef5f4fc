/*
 * Writes the current status of each device into the rStatus table, one row per deviceId plus
 * rStatusId. saveAll wraps a list in one transaction, keeps the largest updateTime and calls
 * saveStatus for each item. saveStatus chooses between delete, update and insert. Because
 * saveStatus rethrows, one failing row rolls back the whole list and makes saveAll return 0.
 * Callers use the single instance from getInstance.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.RealTimeStatus;
import com.zenlavex.homemate.data.DBHelper;

import java.util.List;

/**
 * 实时状态表
 */

public class RealTimeStatusDao extends BaseDao {
    /**
     * Built once when the class loads; the private constructor keeps every caller on this same
     * object.
     */
    private static RealTimeStatusDao instance = new RealTimeStatusDao();

    private String tableName = "rStatus";

    /**
     * Same column layout as the monthly table without the month column: the shared delFlag,
     * createTime and updateTime first, then the id, device and four value columns. A supplied
     * object is cleared before reuse.
     */
    private ContentValues buildValues(ContentValues values, RealTimeStatus realTimeStatus) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        super.putCommonValues(values, realTimeStatus.getDelFlag(), realTimeStatus.getCreateTime(), realTimeStatus.getUpdateTime());
        values.put("rStatusId", realTimeStatus.getrStatusId());
        values.put("deviceId", realTimeStatus.getDeviceId());
        values.put("value1", realTimeStatus.getValue1());
        values.put("value2", realTimeStatus.getValue2());
        values.put("value3", realTimeStatus.getValue3());
        values.put("value4", realTimeStatus.getValue4());
        return values;
    }

    private RealTimeStatusDao() {
    }

    public static RealTimeStatusDao getInstance() {
        return instance;
    }

    /**
     * 批量保存实时记录状态
     *
     * @param rStatusList
     */
    public long saveAll(List<RealTimeStatus> rStatusList) {
        // Stays 0 for a null or empty list or a failed batch. Otherwise it is the largest
        // updateTime, e.g. 50, 90, 70 gives 90.
        long lastUpdateTime = 0;
        if (rStatusList != null && !rStatusList.isEmpty()) {
            // Shares the interned "lock" monitor with the other DAOs; the nested saveStatus calls
            // re-enter it on the same thread.
            synchronized ("lock") {
                try {
                    db.beginTransaction();
                    RealTimeStatus rStatus;
                    int size = rStatusList.size();
                    for (int i = 0; i < size; i++) {
                        rStatus = rStatusList.get(i);
                        lastUpdateTime = Math.max(lastUpdateTime, rStatus.getUpdateTime());
                        saveStatus(rStatus);
                    }
                    // Skipped when any saveStatus call throws, so endTransaction then discards
                    // every row written so far.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The batch is rolled back, so its update time is not reached.
                    lastUpdateTime = 0;
                } finally {
                    db.endTransaction();
                }

            }
        }
        return lastUpdateTime;
    }


    /**
     * 插入或更新实时记录
     *
     * @param rStatus
     */
    public void saveStatus(RealTimeStatus rStatus) {
        synchronized ("lock") {
            Cursor cursor = null;

            // Gives "deviceId=? and rStatusId=?". The same clause and arguments serve the lookup,
            // the delete and the update.
            String where = String.format("%s=? and %s=?", "deviceId", "rStatusId");

            String[] condition = new String[]{rStatus.getDeviceId(), rStatus.getrStatusId()};

            try {

                cursor = db.rawQuery(selectSql(tableName) + where, condition);

                // An existing row with delFlag 1 is removed, and one with any other flag is
                // overwritten in full. An unmatched item is inserted even when its delFlag is 1.
                if (cursor.moveToFirst()) {
                    // update
                    if (rStatus.getDelFlag() == 1) {
                        db.execSQL(deleteSql(tableName) + where, condition);

                    } else {
                        db.update(tableName, buildValues(null, rStatus), where, condition);
                    }
                } else {
                    // insert
                    db.insert(tableName, null, buildValues(null, rStatus));
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A row that cannot be written fails the batch it is in.
                throw e;
            } finally {
                // Closes the lookup cursor whether the write succeeded or the exception is being
                // rethrown.
                DBHelper.closeCursor(cursor);
            }

        }
    }
}
