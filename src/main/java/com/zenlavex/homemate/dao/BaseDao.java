package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.data.DBHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the DAOs of the user's tables. Rows map to bo objects field by field: a column has the
 * name of its bo field (see {@link DBHelper#columns}).
 */
public class BaseDao {
    protected SQLiteDatabase db;
    protected String primaryKey;
    protected String tableName;
    /**
     * The columns that identify a stored row in saveRows; uid plus primaryKey when left null.
     */
    protected String[] keyColumns;

    /**
     * Filled by readBaseFields.
     */
    protected String uid;
    protected String userName;
    protected int delFlag;
    protected long updateTime;

    public BaseDao() {
        this(DBHelper.getDatabase());
    }

    protected BaseDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The cursor must hold the uid, userName, delFlag and updateTime columns.
     */
    protected void readBaseFields(Cursor cursor) {
        uid = cursor.getString(cursor.getColumnIndex("uid"));
        userName = cursor.getString(cursor.getColumnIndex("userName"));
        delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
    }

    protected void putUserValues(ContentValues values, String uid, String userName, int delFlag, long updateTime) {
        values.put("uid", uid);
        values.put("userName", userName);
        values.put("delFlag", delFlag);
        values.put("updateTime", updateTime);
    }

    protected void putBaseValues(ContentValues values, BaseBo bo) {
        // The four user columns plus createTime.
        putUserValues(values, bo.getUid(), bo.getUserName(), bo.getDelFlag(), bo.getUpdateTime());
        values.put("createTime", bo.getCreateTime());
    }

    /**
     * Leaves uid and userName unset.
     */
    protected void putCommonValues(ContentValues values, int delFlag, long createTime, long updateTime) {
        values.put("delFlag", delFlag);
        values.put("createTime", createTime);
        values.put("updateTime", updateTime);
    }

    /**
     * Callers append the where clause. The table name is concatenated rather than bound, since SQL
     * parameters cannot stand for identifiers.
     */
    protected String selectSql(String table) {
        return "select * from " + table + " where ";
    }

    protected String deleteSql(String table) {
        return "delete from " + table + " where ";
    }

    /**
     * Saves a synced page in one transaction: a row with delFlag 1 removes the stored one, any other
     * row updates or inserts it. Returns the newest updateTime of the page, 0 for none or when the
     * page could not be saved.
     */
    protected long saveRows(List<?> rows) {
        long lastUpdateTime = 0;
        if (rows == null || rows.isEmpty()) {
            return lastUpdateTime;
        }
        // With the default key of uid plus primaryKey, the same id under two gateways is stored as
        // two rows.
        String[] keys = keyColumns != null ? keyColumns : new String[]{"uid", primaryKey};
        StringBuilder where = new StringBuilder();
        // Builds, for example, "uid = ? and deviceId = ?"; args below are filled in the same order
        // as keys.
        for (String key : keys) {
            where.append(where.length() == 0 ? "" : " and ").append(key).append(" = ?");
        }
        // Every DAO synchronizes on the interned "lock" literal, so database work from any of them
        // runs one at a time within the process.
        synchronized ("lock") {
            try {
                db.beginTransaction();
                for (Object row : rows) {
                    ContentValues values = toValues(row);
                    // A row without updateTime leaves the maximum unchanged; for example, times 5,
                    // null and 9 give 9.
                    Long rowTime = values.getAsLong("updateTime");
                    if (rowTime != null) {
                        lastUpdateTime = Math.max(lastUpdateTime, rowTime);
                    }
                    String[] args = new String[keys.length];
                    for (int i = 0; i < keys.length; i++) {
                        args[i] = values.getAsString(keys[i]);
                    }
                    Cursor cursor = db.rawQuery(selectSql(tableName) + where, args);
                    boolean exists = cursor.moveToFirst();
                    DBHelper.closeCursor(cursor);
                    Integer rowDelFlag = values.getAsInteger("delFlag");
                    // A delete wins over update and insert: a row flagged 1 is removed if stored
                    // and never written with the flag.
                    if (rowDelFlag != null && rowDelFlag == 1) {
                        db.delete(tableName, where.toString(), args);
                    } else if (exists) {
                        db.update(tableName, values, where.toString(), args);
                    } else {
                        db.insert(tableName, null, values);
                    }
                }
                // Without this call, endTransaction rolls back every row of the page.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The batch is rolled back, so its update time is not reached.
                lastUpdateTime = 0;
            } finally {
                // Always ends the transaction, and commits only if setTransactionSuccessful was
                // reached.
                db.endTransaction();
            }
        }
        return lastUpdateTime;
    }

    /**
     * The rows of this table that match the where clause, as bo objects; an empty list on none or
     * on an error.
     */
    protected <T> List<T> selectList(Class<T> boClass, String where, String... args) {
        List<T> list = new ArrayList<T>();
        // A lookup by a value that is not there (such as no user's uid) matches no row.
        if (Arrays.asList(args).contains(null)) {
            return list;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(selectSql(tableName) + where, args);
                // Rows come back in whatever order the where clause sets.
                while (cursor.moveToNext()) {
                    list.add(fromCursor(cursor, boClass));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return list;
    }

    /**
     * The first matching row, or null.
     */
    protected <T> T selectOne(Class<T> boClass, String where, String... args) {
        List<T> list = selectList(boClass, where, args);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Maps each device type the query returns (column deviceType) to the position of its first
     * row, so that sorting by value keeps the order of the rows.
     */
    protected HashMap<Integer, Integer> deviceTypeOrder(String sql, String... args) {
        HashMap<Integer, Integer> order = new HashMap<Integer, Integer>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, args);
                while (cursor.moveToNext()) {
                    int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
                    // Only the first row of a type sets its position; for example, types 5, 3, 5,
                    // 7 give {5=0, 3=1, 7=2}.
                    if (!order.containsKey(deviceType)) {
                        // The map's size is the next free position, so positions run 0, 1, 2 with
                        // no gaps.
                        order.put(deviceType, order.size());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return order;
    }

    protected ContentValues toValues(Object bo) {
        ContentValues values = new ContentValues();
        try {
            // Only the fields that DBHelper.columns lists are written, each under its field name
            // as the column.
            for (Field field : DBHelper.columns(bo.getClass())) {
                Object value = field.get(bo);
                String name = field.getName();
                if (value == null) {
                    // A null field is stored as NULL, so saving clears that column.
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else {
                    // Any other value must be a byte[]. Anything else throws ClassCastException,
                    // which saveRows catches, and the whole page is rolled back.
                    values.put(name, (byte[]) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    protected <T> T fromCursor(Cursor cursor, Class<T> boClass) throws Exception {
        // The bo class needs a no-argument constructor; a failure here reaches selectList's catch.
        T bo = boClass.getDeclaredConstructor().newInstance();
        for (Field field : DBHelper.columns(boClass)) {
            int index = cursor.getColumnIndex(field.getName());
            // A column that is missing from the result or is NULL leaves the field at its
            // constructor value.
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(bo, cursor.getString(index));
            } else if (type == int.class) {
                field.setInt(bo, cursor.getInt(index));
            } else if (type == long.class) {
                field.setLong(bo, cursor.getLong(index));
            } else {
                field.set(bo, cursor.getBlob(index));
            }
        }
        return bo;
    }
}
