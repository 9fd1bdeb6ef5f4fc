/*
 * Reads and writes room records in the room table, scoped by user id, with roomId as the key.
 * saveAll syncs a list in one transaction, using the same delete, update and insert rules as the
 * key-binding sync. save, update and deleteRoom each change a single row. getRooms and
 * getRoomsByFloor return rows whose delFlag is 0, ordered by roomId, turning each cursor row into
 * a Room through toRoom. Each public method takes the shared "lock" monitor.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomDao extends BaseDao {

    public RoomDao() {
        // primaryKey and tableName are inherited. The queries and buildValues read primaryKey, so
        // it has to be set before any call.
        primaryKey = "roomId";
        tableName = "room";
    }

    /**
     * Uses putUserValues with uid, userName, delFlag and updateTime, so no createTime is passed
     * for rooms. The room's own columns follow.
     */
    private ContentValues buildValues(ContentValues values, Room room) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        super.putUserValues(values, room.getUid(), room.getUserName(),
                room.getDelFlag(), room.getUpdateTime());
        values.put(primaryKey, room.getRoomId());
        values.put("floorId", room.getFloorId());
        values.put("roomName", room.getRoomName());
        values.put("roomType", room.getRoomType());
        return values;
    }

    /**
     * uid, userName, delFlag and updateTime go into the Room without being declared here, so they
     * are inherited fields; readBaseFields is called on the same row first. These values sit on
     * the shared DAO object, and both callers hold the lock while they read.
     */
    private Room toRoom(Cursor cursor) {
        super.readBaseFields(cursor);
        String floorId = cursor.getString(cursor.getColumnIndex("floorId"));
        String roomId = cursor.getString(cursor.getColumnIndex(primaryKey));
        String roomName = cursor.getString(cursor.getColumnIndex("roomName"));
        int roomType = cursor.getInt(cursor.getColumnIndex("roomType"));
        Room room = new Room(uid, userName, roomId, roomName, floorId, roomType, delFlag, updateTime);
        return room;
    }

    /**
     * 批量保存房间
     *
     * @param roomList
     */
    public long saveAll(List<Room> roomList) {
        // Stays 0 for a null or empty list or a failed batch. Otherwise it is the largest
        // updateTime, e.g. 10, 40, 20 gives 40, including rows that are deleted or skipped.
        long lastUpdateTime = 0;
        if (roomList != null && !roomList.isEmpty()) {
            synchronized ("lock") {
                Cursor cursor = null;
                try {
                    db.beginTransaction();

                    Room room;
                    int size = roomList.size();
                    for (int i = 0; i < size; i++) {
                        room = roomList.get(i);
                        lastUpdateTime = Math.max(lastUpdateTime, room.getUpdateTime());
                        int delFlag = room.getDelFlag();
                        // Matches on uid and roomId together. The where clause below reuses the
                        // same pair, so the delete or update hits the row found here.
                        cursor = db.rawQuery("select * from room where uid = ? and " + primaryKey + " = ?", new String[]{room.getUid(), room.getRoomId() + ""});
                        if (cursor.moveToFirst()) {
                            String whereClause = "uid=? and " + primaryKey + "=?";
                            String[] whereArgs = {room.getUid(), room.getRoomId() + ""};
                            if (delFlag == 1) {
                                db.execSQL("delete from " + tableName + " where uid = ? and " + primaryKey + " = ?", whereArgs);
                            } else {
                                db.update("room", buildValues(null, room), whereClause, whereArgs);
                            }

                        } else {
                            // A flagged-deleted room that isn't stored is skipped, not inserted.
                            if (delFlag != 1) {
                                // insert
                                db.insert("room", null, buildValues(null, roomList.get(i)));
                            }

                        }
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


    public List<Room> getRooms(String uid) {
        List<Room> roomList = new ArrayList<>();
        if (!StringUtil.isEmpty(uid)) {
            synchronized ("lock") {
                Cursor cursor = null;
                try {
                    // Runs only for a non-empty uid; otherwise the list stays empty. If an error
                    // occurs mid-read, the rooms read so far are returned.
                    cursor = db.rawQuery("select * from room where uid = ?  and delFlag = 0 order by " + primaryKey, new String[]{uid});
                    while (cursor.moveToNext()) {
                        roomList.add(toRoom(cursor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        return roomList;
    }


    public List<Room> getRoomsByFloor(String uid, String floorId) {
        List<Room> roomList;
        synchronized ("lock") {
            roomList = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Unlike getRooms, there is no uid check here. A null floorId becomes the text
                // "null" through string concatenation.
                cursor = db.rawQuery("select * from room where uid = ? and floorId = ? and delFlag = 0 order by roomId", new String[]{uid, floorId + ""});
                while (cursor.moveToNext()) {
                    roomList.add(toRoom(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return roomList;
    }


    /**
     * 新增房间
     *
     * @param room
     */
    public void save(Room room) {
        if (room != null) {
            synchronized ("lock") {
                try {
                    // A plain insert with no existence check. SQLiteDatabase.insert reports
                    // failure by returning -1 rather than throwing, and that value is not used.
                    db.insert("room", null, buildValues(null, room));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新房间信息
     *
     * @param room
     */
    public void update(Room room) {
        synchronized ("lock") {
            try {
                // Matches on uid and roomId together, so a room stored under another uid is
                // untouched. A null room throws inside the try and is only printed.
                String whereClause = "uid=? and " + primaryKey + "=?";

                String[] whereArgs = {room.getUid(), room.getRoomId() + ""};

                db.update("room", buildValues(null, room), whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteRoom(String uid, String roomId) {
        if (!StringUtil.isEmpty(uid)) {
            synchronized ("lock") {
                try {
                    // Removes the row outright instead of setting delFlag, so the room drops out
                    // of both query methods at once. An empty uid does nothing.
                    db.execSQL("delete from room where uid = ? and " + primaryKey + " = ?", new String[]{uid, roomId + ""});
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
