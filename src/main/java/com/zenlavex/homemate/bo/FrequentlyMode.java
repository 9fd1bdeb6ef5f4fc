/*
 * Holds one frequently used mode row as write-only fields over BaseBo; modeId is a number, while
 * frequentlyModeId and deviceId are string ids.
 */
package com.zenlavex.homemate.bo;

/**
 * A frequently used mode (table frequentlyMode); command holds the JSON "order".
 */
public class FrequentlyMode extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String frequentlyModeId;
    /**
     * modeId is an int kept apart from the string frequentlyModeId; the two are set separately and
     * never tied together here.
     */
    private int modeId;
    private String name;
    private String deviceId;
    private String command;
    /**
     * The four value slots are stored unchanged, with no range checks.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;

    public void setFrequentlyModeId(String frequentlyModeId) {
        this.frequentlyModeId = frequentlyModeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCommand(String command) {
        this.command = command;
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
