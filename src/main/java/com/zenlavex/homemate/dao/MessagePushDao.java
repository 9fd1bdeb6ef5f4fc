package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.MessagePush;

import java.util.List;

/**
 * Push settings belong to a user; a device's setting names the device in taskId.
 */
public class MessagePushDao extends BaseDao {

    public MessagePushDao() {
        primaryKey = "pushId";
        tableName = "messagePush";
        keyColumns = new String[]{primaryKey};
    }

    public long saveAll(List<MessagePush> list) {
        return saveRows(list);
    }

    public MessagePush selectMessagePushByDeviceId(String deviceId) {
        // A device's setting is looked up by its deviceId in taskId. Settings marked deleted are
        // ignored.
        return selectOne(MessagePush.class, "taskId = ? and delFlag = 0", deviceId);
    }
}
