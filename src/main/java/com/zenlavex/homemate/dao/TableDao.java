package com.zenlavex.homemate.dao;

import android.content.ContentValues;

import com.zenlavex.homemate.data.DeviceDescDBHelper;

/**
 * Base of the DAOs of the device-description database ({@link DeviceDescDBHelper}), whose rows
 * carry their times as text.
 */
public class TableDao extends BaseDao {

    public TableDao() {
        // Every subclass reads and writes deviceDesc.db through this connection.
        super(DeviceDescDBHelper.getDatabase());
    }

    /**
     * The times are stored as the text given, so the caller decides their format.
     */
    protected void putCommonValues(ContentValues values, int delFlag, String createTime, String updateTime) {
        values.put("delFlag", delFlag);
        values.put("createTime", createTime);
        values.put("updateTime", updateTime);
    }
}
