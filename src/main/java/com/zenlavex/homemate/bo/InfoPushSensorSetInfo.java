/*
 * Carries a sensor-set push as write-only Serializable fields: a device, a status, a start and an
 * end time, and a week value.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * The data of a sensor-set push.
 */
public class InfoPushSensorSetInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int status;
    /**
     * startTime and endTime are strings, unlike the int times of the timer and countdown pushes,
     * and are not parsed here.
     */
    private String startTime;
    private String endTime;
    private int week;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
