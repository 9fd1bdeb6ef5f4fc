package com.zenlavex.homemate.event;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.JsonParser;
import com.zenlavex.homemate.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * A reply or report from the server or a gateway, or a result the SDK makes itself (serial 0):
 * its command, the serial it answers and the result code (0 is success).
 */
public class BaseEvent {
    private int cmd;
    private int serial;
    private String uid;
    private int result;
    /**
     * The frame of a reply that has no event type of its own, with the data it brings.
     */
    private JSONObject data;

    public BaseEvent(int cmd, int serial, int result) {
        this.cmd = cmd;
        this.serial = serial;
        this.result = result;
    }

    public BaseEvent(String uid, int serial, int result) {
        // cmd is left at 0 here.
        this(0, serial, result);
        this.uid = uid;
    }

    public BaseEvent(int cmd, int serial, String uid, int result) {
        this(cmd, serial, result);
        this.uid = uid;
    }

    public int getCmd() {
        return cmd;
    }

    public int getSerial() {
        return serial;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public JSONObject getData() {
        return data;
    }

    public BaseEvent setData(JSONObject data) {
        this.data = data;
        return this;
    }

    /**
     * The rows of one table that a reply brings in its "changes" ({"table": [rows], ...}: the rows it
     * added, changed or deleted, delFlag 1), parsed as a sync parses them; empty when it brings none.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getRows(String table) {
        // When data or "changes" is missing, null is passed on to the parser instead of failing
        // here.
        JSONObject changes = data == null ? null : data.optJSONObject("changes");
        List<?> rows = null;
        try {
            rows = JsonParser.parseList(ViHomeApplication.getAppContext(), getUid(), table,
                    changes == null ? null : changes.optJSONArray(table));
        } catch (JSONException e) {
            LogUtil.e("BaseEvent", "getRows()-" + table + ":" + e);
        }
        // The cast is unchecked. T is whatever the caller assigns it to, and a mismatch shows up
        // as a ClassCastException where a row is used.
        return rows == null ? Collections.<T>emptyList() : (List<T>) rows;
    }

    /**
     * The first row of one table in the reply's changes, or null.
     */
    public <T> T getRow(String table) {
        List<T> rows = getRows(table);
        // Only the first row is returned, and any further rows of that table are ignored.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public String toString() {
        // data is left out of the text.
        return "BaseEvent{cmd=" + cmd + ", serial=" + serial + ", uid='" + uid + "', result=" + result + "}";
    }
}
