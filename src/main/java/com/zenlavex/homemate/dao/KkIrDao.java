/*
 * Gives one lazily made shared accessor for kkIr rows keyed by kkIrId. It saves lists, marks a row
 * deleted by setting delFlag to 1, or removes the row outright.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;

import com.zenlavex.homemate.bo.KKIr;

import java.util.List;

public class KkIrDao extends BaseDao {
    private static KkIrDao instance;

    private KkIrDao() {
        primaryKey = "kkIrId";
        tableName = "kkIr";
        keyColumns = new String[]{primaryKey};
    }

    public static synchronized KkIrDao getInstance() {
        if (instance == null) {
            instance = new KkIrDao();
        }
        return instance;
    }

    public long saveAll(List<KKIr> list) {
        return saveRows(list);
    }

    public void markKkIrDeleted(String kkIrId) {
        ContentValues values = new ContentValues();
        values.put("delFlag", 1);
        // Only delFlag changes; the row stays, and it drops out of any query that filters on
        // delFlag = 0.
        synchronized ("lock") {
            db.update(tableName, values, primaryKey + " = ?", new String[]{kkIrId});
        }
    }

    public void deleteKkIr(String kkIrId) {
        // Unlike markKkIrDeleted, this erases the row; an id with no row deletes nothing.
        synchronized ("lock") {
            db.delete(tableName, primaryKey + " = ?", new String[]{kkIrId});
        }
    }
}
