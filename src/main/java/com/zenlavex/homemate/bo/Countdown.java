/*
 * Carries one countdown row as settable fields with no getters of its own, while the owner uid and
 * bookkeeping fields come from BaseBo. The four value slots, the pulse fields and the command
 * string are stored exactly as given, with no check or conversion in this class.
 */
package com.zenlavex.homemate.bo;

/**
 * A countdown (table countdown); command holds the JSON "order".
 */
public class Countdown extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String countdownId;
    private String deviceId;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    /**
     * Stored as an int rather than a boolean, so whatever code the source sends is kept unchanged.
     */
    private int isPause;
    private int time;
    /**
     * Both time and startTime are plain ints; this class gives them no unit and does no arithmetic
     * on them.
     */
    private int startTime;
    private String name;
    private int freq;
    private int pluseNum;
    private String pluseData;
    private String command;

    public void setCountdownId(String countdownId) {
        this.countdownId = countdownId;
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

    public void setTime(int time) {
        this.time = time;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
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
