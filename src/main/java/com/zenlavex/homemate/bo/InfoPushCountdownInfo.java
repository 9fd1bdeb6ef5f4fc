/*
 * Carries the data of a countdown push as write-only fields. It is Serializable with
 * serialVersionUID fixed at 1, so changing the fields does not by itself change the id that
 * serialized copies are checked against.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * The data of a countdown push.
 */
public class InfoPushCountdownInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String countdownId;
    private String deviceId;
    private int status;
    /**
     * startTime and time are ints, and this class gives them no unit.
     */
    private int startTime;
    private int time;

    public void setCountdownId(String countdownId) {
        this.countdownId = countdownId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
