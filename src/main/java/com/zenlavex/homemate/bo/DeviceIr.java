/*
 * Stores one learned infrared key row: setters fill every field, and only deviceIrId can be read
 * back here.
 */
package com.zenlavex.homemate.bo;

/**
 * A learned infrared key (table deviceIr); command holds the JSON "order".
 */
public class DeviceIr extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String deviceIrId;
    private String deviceId;
    /**
     * length is set apart from ir and is never compared with ir.length in this class.
     */
    private int length;
    /**
     * setIr keeps the array reference it is given, so later changes to that array show through
     * this object.
     */
    private byte[] ir;
    private String command;
    private String keyName;
    private String deviceAddress;

    public String getDeviceIrId() {
        return deviceIrId;
    }

    public void setDeviceIrId(String deviceIrId) {
        this.deviceIrId = deviceIrId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setIr(byte[] ir) {
        this.ir = ir;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }
}
