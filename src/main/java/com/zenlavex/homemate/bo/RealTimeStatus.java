package com.zenlavex.homemate.bo;

/**
 * A real-time status record (table rStatus), parsed by Gson: field names are the JSON keys.
 */
public class RealTimeStatus extends BaseBo {
    private static final long serialVersionUID = 1L;

    /**
     * Gson fills fields by name; a renamed field stops receiving its JSON key.
     */
    private String rStatusId;
    private String deviceId;
    /**
     * value1 to value4 read as 0 when the JSON omits them.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;

    /**
     * The lower-case r after get follows the field name rStatusId.
     */
    public String getrStatusId() {
        return rStatusId;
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
}
