package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * The payload of a property report, parsed by Gson: field names are the JSON keys.
 */
public class PayloadData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * With no setters, these are filled only by Gson; a missing "type" key leaves 0.
     */
    private int type;
    private String deviceId;

    public int getType() {
        return type;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
