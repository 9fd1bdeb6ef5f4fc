/*
 * A read-only view of one month's status values for a device. There are getters but no setters, so
 * every value arrives through field-level deserialization and callers only read it.
 */
package com.zenlavex.homemate.bo;

/**
 * A month status record (table mStatus), parsed by Gson: field names are the JSON keys.
 */
public class MonthStatus extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String mStatusId;
    private String deviceId;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    /**
     * month stays a string; nothing here parses it into a date.
     */
    private String month;

    /**
     * The getter keeps the lower-case m after get, following the field name mStatusId rather than
     * bean naming.
     */
    public String getmStatusId() {
        return mStatusId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getValue1() {
        return value1;
    }

    public int getValue2() {
        return value2;
    }

    public int getValue3() {
        return value3;
    }

    public int getValue4() {
        return value4;
    }

    public String getMonth() {
        return month;
    }
}
