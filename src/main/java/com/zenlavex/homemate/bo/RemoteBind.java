/*
 * Holds one binding of a remote key to an action. It stores the owning deviceId, keyNo and
 * keyAction, a separate bindedDeviceId, four integer values and the command text. Every field has
 * a getter and setter.
 */
package com.zenlavex.homemate.bo;

/**
 * A remote-control key bound to a device action (table remoteBind); command holds the JSON "order".
 */
public class RemoteBind extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String remoteBindId;
    private String deviceId;
    /**
     * keyNo and keyAction are plain ints; this class defines no key numbers or action codes.
     */
    private int keyNo;
    private int keyAction;
    /**
     * bindedDeviceId is a second device id kept apart from deviceId. The two are never compared,
     * so nothing stops them being equal.
     */
    private String bindedDeviceId;
    private int value1;
    private int value2;
    private int value3;
    /**
     * The four values are stored as given, with no meaning or range attached here.
     */
    private int value4;
    private String command;

    public String getRemoteBindId() {
        return remoteBindId;
    }

    public void setRemoteBindId(String remoteBindId) {
        this.remoteBindId = remoteBindId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(int keyNo) {
        this.keyNo = keyNo;
    }

    public int getKeyAction() {
        return keyAction;
    }

    public void setKeyAction(int keyAction) {
        this.keyAction = keyAction;
    }

    public String getBindedDeviceId() {
        return bindedDeviceId;
    }

    public void setBindedDeviceId(String bindedDeviceId) {
        this.bindedDeviceId = bindedDeviceId;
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

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
