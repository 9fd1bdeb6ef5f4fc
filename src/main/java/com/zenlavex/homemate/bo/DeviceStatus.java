/*
 * Keeps a device's last reported state: four generic value slots plus online and alarm codes, each
 * with a getter and setter, while uid, delete flag and update time come from BaseBo. toString
 * prints every own field and those three inherited ones, so it serves as a full dump for logging.
 */
package com.zenlavex.homemate.bo;

/**
 * The last reported status of a device (table deviceStatus).
 */
public class DeviceStatus extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String statusId;
    private String deviceId;
    /**
     * value1 to value4 are untyped ints; this class attaches no meaning or range to them.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    /**
     * online and alarmType are ints, so callers must know the codes; no boolean or enum narrows
     * them.
     */
    private int online;
    private int alarmType;

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    @Override
    public String toString() {
        return "DeviceStatus{statusId=" + statusId + ", deviceId=" + deviceId + ", value1=" + value1 + ", value2=" + value2 + ", value3=" + value3 + ", value4=" + value4 + ", online=" + online + ", alarmType=" + alarmType + ", uid=" + getUid() + ", delFlag=" + getDelFlag() + ", updateTime=" + getUpdateTime() + "}";
    }
}
