/*
 * Holds one action of a scene: the owning sceneNo, the target device, four integer values, a delay
 * and the command text. It also has an int itemId next to the string sceneBindId. Every field has
 * a getter and setter.
 */
package com.zenlavex.homemate.bo;

/**
 * One device action of a scene (table sceneBind); command holds the JSON "order".
 */
public class SceneBind extends BaseBo {
    private static final long serialVersionUID = 1L;

    /**
     * itemId is an int kept separately from sceneBindId; nothing here ties the two together or
     * keeps itemId unique.
     */
    private int itemId;
    private String sceneBindId;
    /**
     * sceneNo links this action to a Scene by that Scene's string sceneNo, not by its int sceneId.
     */
    private String sceneNo;
    private String deviceId;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    /**
     * delayTime is stored unchecked: no unit is fixed, and zero or negative values pass through as
     * given.
     */
    private int delayTime;
    private String command;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getSceneBindId() {
        return sceneBindId;
    }

    public void setSceneBindId(String sceneBindId) {
        this.sceneBindId = sceneBindId;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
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

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
