/*
 * Holds one timer. It stores the target device, four integer values, a pause flag, an hour, minute
 * and second, a week value, a name, freq, a pulse count, pulse data and the command text. Only
 * timingId has a getter; every other field is set-only here.
 */
package com.zenlavex.homemate.bo;

/**
 * A timer (table timing); command holds the JSON "order".
 */
public class Timing extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String timingId;
    private String deviceId;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    /**
     * isPause is a plain int rather than a boolean; no values are checked.
     */
    private int isPause;
    /**
     * hour, minute and second are stored as given, with no range such as 0 to 23 or 0 to 59
     * enforced.
     */
    private int hour;
    private int minute;
    private int second;
    /**
     * week is a plain int; no bit layout or range is enforced here.
     */
    private int week;
    private String name;
    private int freq;
    /**
     * pluseNum and pluseData keep these spellings. Nothing here checks that the count matches the
     * data.
     */
    private int pluseNum;
    private String pluseData;
    private String command;

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setPluseNum(int pluseNum) {
        this.pluseNum = pluseNum;
    }

    public void setPluseData(String pluseData) {
        this.pluseData = pluseData;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
