/*
 * Keeps key-binding records in the remoteBind table, each identified by uid plus remoteBindId.
 * saveAll syncs a list in one transaction. A matching row is removed when delFlag is 1 and updated
 * otherwise, and an unmatched row is inserted unless its delFlag is 1. markDeleted instead sets
 * delFlag to 1 on the listed ids and leaves the rows in place. Both take the shared "lock"
 * monitor.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 * 按键信息绑定关系表
 */
public class RemoteBindDao extends BaseDao {

    private static final String TAG = RemoteBindDao.class.getSimpleName();

    public RemoteBindDao() {
        // primaryKey and tableName are inherited fields. buildValues and every query here read
        // primaryKey, so it has to be set before any call.
        primaryKey = "remoteBindId";
        tableName = "remoteBind";
    }

    /**
     * putBaseValues takes the whole record for the shared columns. The id column is then keyed by
     * primaryKey, so it tracks whatever the constructor set.
     */
    private ContentValues buildValues(ContentValues values, RemoteBind remoteBind) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        super.putBaseValues(values, remoteBind);
        values.put(primaryKey, remoteBind.getRemoteBindId());
        values.put("deviceId", remoteBind.getDeviceId());
        values.put("keyNo", remoteBind.getKeyNo());
        values.put("keyAction", remoteBind.getKeyAction());
        values.put("bindedDeviceId", remoteBind.getBindedDeviceId());
        values.put("command", remoteBind.getCommand());
        values.put("value1", remoteBind.getValue1());
        values.put("value2", remoteBind.getValue2());
        values.put("value3", remoteBind.getValue3());
        values.put("value4", remoteBind.getValue4());
        return values;
    }


    /**
     * 批量保存按键绑定
     *
     * @param remoteBindList 按键绑定集合
     */
    public long saveAll(List<RemoteBind> remoteBindList) {
        // Stays 0 for a null or empty list or a failed batch. Otherwise it is the largest
        // updateTime seen, including rows that are deleted or skipped.
        long lastUpdateTime = 0;
        if (remoteBindList != null && !remoteBindList.isEmpty()) {
            synchronized ("lock") {
                Cursor cursor = null;
                try {
                    db.beginTransaction();

                    RemoteBind remoteBind;
                    int size = remoteBindList.size();
                    for (int i = 0; i < size; i++) {
                        remoteBind = remoteBindList.get(i);
                        lastUpdateTime = Math.max(lastUpdateTime, remoteBind.getUpdateTime());
                        int delFlag = remoteBind.getDelFlag();
                        // Looks up by uid and id together. The same pair becomes the where
                        // arguments for the delete or update below, so both act on exactly the row
                        // found here.
                        cursor = db.rawQuery("select * from remoteBind where uid = ? and " + primaryKey + " = ?", new String[]{remoteBind.getUid(), remoteBind.getRemoteBindId() + ""});
                        if (cursor.moveToFirst()) {
                            String whereClause = "uid=? and " + primaryKey + "=?";
                            String[] whereArgs = {remoteBind.getUid(), remoteBind.getRemoteBindId() + ""};
                            if (delFlag == 1) {
                                db.execSQL("delete from " + tableName + " where uid = ? and " + primaryKey + " = ?", whereArgs);
                            } else {
                                db.update("remoteBind", buildValues(null, remoteBind), whereClause, whereArgs);
                            }

                        } else {
                            // A delete for a row that is not stored is dropped, so flagged-deleted
                            // bindings are never inserted.
                            if (delFlag != 1) {
                                // insert
                                db.insert("remoteBind", null, buildValues(null, remoteBindList.get(i)));
                            }

                        }
                        // Closed each pass to avoid piling up cursors. The finally block closes
                        // whichever cursor an exception left open.
                        DBHelper.closeCursor(cursor);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The batch is rolled back, so its update time is not reached.
                    lastUpdateTime = 0;
                } finally {
                    DBHelper.closeCursor(cursor);
                    db.endTransaction();
                }
            }
        }
        return lastUpdateTime;
    }


    /**
     * 标记删除所有标记ids相关的按键绑定
     *
     * @param uid           用户id
     * @param remoteBindIds 标记id集合
     */
    public void markDeleted(String uid, List<String> remoteBindIds) {
        // Does nothing when uid is empty or the id list is null or empty.
        if (!StringUtil.isEmpty(uid) && remoteBindIds != null && !remoteBindIds.isEmpty()) {
            synchronized ("lock") {
                try {
                    db.beginTransaction();
                    ContentValues values;
                    String remoteBindId;
                    String whereClause = "uid=? and " + primaryKey + "=?";
                    String[] whereArgs;
                    int size = remoteBindIds.size();
                    for (int i = 0; i < size; i++) {
                        remoteBindId = remoteBindIds.get(i);
                        // Only delFlag is written; updateTime and every other column keep their
                        // stored values. An id with no matching row updates nothing.
                        values = new ContentValues();
                        values.put("delFlag", 1);
                        whereArgs = new String[]{uid, remoteBindId + ""};
                        // Each update has its own catch, so a failing id is printed and skipped.
                        // The others are still flagged and the transaction still commits.
                        try {
                            db.update("remoteBind", values, whereClause, whereArgs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }
}
