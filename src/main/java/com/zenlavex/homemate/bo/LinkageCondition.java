/*
 * Describes one condition row: the linkage it belongs to, its linkage type and condition, a device
 * id, status type and value, key number and key action, and an authorized id. Most fields have
 * both a getter and a setter; linkageId, keyNo and keyAction are write-only, so only their setters
 * appear here.
 */
package com.zenlavex.homemate.bo;

/**
 * A condition of a linkage or a security mode (table linkageCondition).
 */
public class LinkageCondition extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String linkageConditionId;
    private String linkageId;
    private int linkageType;
    /**
     * condition, statusType and value are separate ints; this class does not check them against
     * each other or against linkageType.
     */
    private int condition;
    private String deviceId;
    private int statusType;
    private int value;
    private int keyNo;
    private int keyAction;
    /**
     * authorizedId has no default, so it stays null until setAuthorizedId runs.
     */
    private String authorizedId;

    public String getLinkageConditionId() {
        return linkageConditionId;
    }

    public void setLinkageConditionId(String linkageConditionId) {
        this.linkageConditionId = linkageConditionId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public int getLinkageType() {
        return linkageType;
    }

    public void setLinkageType(int linkageType) {
        this.linkageType = linkageType;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setKeyNo(int keyNo) {
        this.keyNo = keyNo;
    }

    public void setKeyAction(int keyAction) {
        this.keyAction = keyAction;
    }

    public String getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(String authorizedId) {
        this.authorizedId = authorizedId;
    }
}
