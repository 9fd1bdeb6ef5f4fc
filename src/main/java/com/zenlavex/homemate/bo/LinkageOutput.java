/*
 * Holds one output step of a linkage as plain fields: the device it drives, the command text, four
 * integer values, a delay and an output type. The shared uid, delete flag and update time come
 * from BaseBo. Every field has a getter and setter except linkageId, which can be set but not read
 * back here.
 */
package com.zenlavex.homemate.bo;

/**
 * An output action of a linkage (table linkageOutput); command holds the JSON "order".
 */
public class LinkageOutput extends BaseBo {
    /**
     * Fixed at 1L so the serialized form of this class stays stable across builds.
     */
    private static final long serialVersionUID = 1L;

    private String linkageOutputId;
    private String linkageId;
    private String deviceId;
    private String command;
    /**
     * The four values are stored next to command; this class gives them no meaning or range.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    /**
     * delayTime is stored as given: no unit is fixed and zero or negative values are not rejected.
     */
    private int delayTime;
    /**
     * outputType is a plain int; no set of allowed values is defined or checked here.
     */
    private int outputType;

    public String getLinkageOutputId() {
        return linkageOutputId;
    }

    public void setLinkageOutputId(String linkageOutputId) {
        this.linkageOutputId = linkageOutputId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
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

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getOutputType() {
        return outputType;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }
}
