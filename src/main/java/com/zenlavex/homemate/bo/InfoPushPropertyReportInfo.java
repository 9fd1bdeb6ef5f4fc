/*
 * Carries the data of a property report push: device id, device type, time and a PayloadData
 * object, with time the only value that can be read back through a getter.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * The data of a property report push.
 */
public class InfoPushPropertyReportInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int time;
    private int deviceType;
    /**
     * payloadData is held by reference and is serialized along with this object, so it must itself
     * be Serializable when this object is written.
     */
    private PayloadData payloadData;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setPayloadData(PayloadData payloadData) {
        this.payloadData = payloadData;
    }
}
