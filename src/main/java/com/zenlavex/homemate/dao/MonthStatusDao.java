/*
 * Writes per-device monthly status rows into the mStatus table, either one at a time or as a
 * batch. saveAll opens a transaction, tracks the largest updateTime and hands each item to
 * saveStatus. saveStatus looks the row up by deviceId plus mStatusId and then deletes, updates or
 * inserts it. An exception in saveStatus is rethrown, so saveAll rolls the whole batch back. One
 * shared instance is reached through getInstance.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.MonthStatus;
import com.zenlavex.homemate.data.DBHelper;

import java.util.List;

/**
 * 月记录表
 */

public class MonthStatusDao extends BaseDao {
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static MonthStatusDao instance = new MonthStatusDao();

    private String tableName = "mStatus";

    /**
     * Puts the shared delFlag, createTime and updateTime columns into the values, then this
     * table's own columns. A passed-in object is cleared first so that keys from an earlier row
     * cannot leak into this write, and null gets a fresh object; both callers pass null.
     */
    private ContentValues buildValues(ContentValues values, MonthStatus monthStatus) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        super.putCommonValues(values, monthStatus.getDelFlag(), monthStatus.getCreateTime(), monthStatus.getUpdateTime());
        values.put("mStatusId", monthStatus.getmStatusId());
        values.put("deviceId", monthStatus.getDeviceId());
        values.put("value1", monthStatus.getValue1());
        values.put("value2", monthStatus.getValue2());
        values.put("value3", monthStatus.getValue3());
        values.put("value4", monthStatus.getValue4());
        values.put("month", monthStatus.getMonth());
        return values;
    }

    private MonthStatusDao() {
    }

    public static MonthStatusDao getInstance() {
        return instance;
    }

    /**
     * 批量保存月记录状态
     *
     * @param monthStatusList
     */
    public long saveAll(List<MonthStatus> monthStatusList) {
        // Stays 0 for a null or empty list or a failed batch. Otherwise it becomes the largest
        // updateTime in the list, e.g. 100, 300, 200 gives 300.
        long lastUpdateTime = 0;
        if (monthStatusList != null && !monthStatusList.isEmpty()) {
            // A string literal is interned, so every synchronized ("lock") block in these DAOs
            // waits on one monitor. saveStatus takes it again on the same thread, which Java
            // monitors allow.
            synchronized ("lock") {
                try {
                    db.beginTransaction();
                    MonthStatus monthStatus;
                    int size = monthStatusList.size();
                    for (int i = 0; i < size; i++) {
                        monthStatus = monthStatusList.get(i);
                        lastUpdateTime = Math.max(lastUpdateTime, monthStatus.getUpdateTime());
                        saveStatus(monthStatus);
                    }
                    // Reached only when every item saved; if it is skipped, endTransaction rolls
                    // back instead of committing.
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
     * 插入或更新月记录
     *
     * @param mStatus
     */
    public void saveStatus(MonthStatus mStatus) {
        synchronized ("lock") {
            Cursor cursor = null;

            // Yields "deviceId=? and mStatusId=?". The lookup, the delete and the update all reuse
            // this clause and the same argument order, so they act on the same row.
            String where = String.format("%s=? and %s=?", "deviceId", "mStatusId");

            String[] condition = new String[]{mStatus.getDeviceId(), mStatus.getmStatusId()};

            try {

                cursor = db.rawQuery(selectSql(tableName) + where, condition);

                // A matching row is deleted when delFlag is 1 and overwritten otherwise. With no
                // match the item is inserted whatever its delFlag, so a delete for a row that is
                // not stored yet ends up stored.
                if (cursor.moveToFirst()) {
                    // update
                    if (mStatus.getDelFlag() == 1) {
                        db.execSQL(deleteSql(tableName) + where, condition);

                    } else {
                        db.update(tableName, buildValues(null, mStatus), where, condition);
                    }
                } else {
                    // insert
                    db.insert(tableName, null, buildValues(null, mStatus));
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A row that cannot be written fails the batch it is in.
                throw e;
            } finally {
                // Runs on success and on rethrow alike, so the cursor is closed before the
                // exception reaches saveAll.
                DBHelper.closeCursor(cursor);
            }

        }
    }
}
