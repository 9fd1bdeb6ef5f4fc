package com.zenlavex.homemate.bo;

/**
 * A day status record (table dStatus), parsed by Gson: field names are the JSON keys.
 */
public class DayStatus extends BaseBo {
    private static final long serialVersionUID = 1L;

    /**
     * Gson maps keys to field names, so renaming a field leaves its key unread and the field at
     * its default.
     */
    private String dStatusId;
    private String deviceId;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
}
