/*
 * Carries a timer push as write-only Serializable fields: timer and device ids, status, time, an
 * order string and four value slots.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * The data of a timer push.
 */
public class InfoPushTimerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String timingId;
    private int status;
    private String deviceId;
    /**
     * time is an int, and this class gives it no unit.
     */
    private int time;
    /**
     * order is a plain string; the table rows keep the same JSON key in a field named command
     * instead.
     */
    private String order;
    private int value1;
    private int value2;
    private int value3;
    private int value4;

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }
}
