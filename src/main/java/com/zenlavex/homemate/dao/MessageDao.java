/*
 * Saves message rows and reads a user's messages, newest update first, either all of them or only
 * those of one device. deleteMessages erases them.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Message;

import java.util.List;

/**
 * Messages belong to a user (userId), not to a gateway.
 */
public class MessageDao extends BaseDao {
    /**
     * Starts with " and", so it only fits appended after a where condition; it also hides rows
     * whose delFlag is 1.
     */
    private static final String NEWEST_FIRST = " and delFlag = 0 order by updateTime desc";

    public MessageDao() {
        primaryKey = "messageId";
        tableName = "message";
        keyColumns = new String[]{primaryKey};
    }

    public long saveAll(List<Message> list) {
        return saveRows(list);
    }

    public List<Message> selectMessagesByUserId(String userId) {
        return selectList(Message.class, "userId = ?" + NEWEST_FIRST, userId);
    }

    public List<Message> selectMessagesByDeviceId(String userId, String deviceId) {
        return selectList(Message.class, "userId = ? and deviceId = ?" + NEWEST_FIRST, userId, deviceId);
    }

    public void deleteMessages(String userId) {
        // Removes every row of the user, including rows already marked deleted.
        synchronized ("lock") {
            db.delete(tableName, "userId = ?", new String[]{userId});
        }
    }
}
