/*
 * Models one device row: setters fill it, getters expose the fields other code reads, and toString
 * gives a one-line summary that also pulls uid, delete flag and update time from BaseBo. Endpoint,
 * profile, zone and company have setters only, so they are written here but cannot be read back
 * through this class.
 */
package com.zenlavex.homemate.bo;

/**
 * A device (table device).
 */
public class Device extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int endpoint;
    /**
     * The capital ID in profileID carries over to setProfileID, so any name-based mapping must use
     * that exact spelling.
     */
    private int profileID;
    private int appDeviceId;
    private int deviceType;
    private int zoneId;
    private String roomId;
    private String irDeviceId;
    private String extAddr;
    private String deviceName;
    private String company;
    private String model;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndpoint(int endpoint) {
        this.endpoint = endpoint;
    }

    public void setProfileID(int profileID) {
        this.profileID = profileID;
    }

    public int getAppDeviceId() {
        return appDeviceId;
    }

    public void setAppDeviceId(int appDeviceId) {
        this.appDeviceId = appDeviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getIrDeviceId() {
        return irDeviceId;
    }

    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    public String getExtAddr() {
        return extAddr;
    }

    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // Covers seven of the twelve own fields and leaves out endpoint, profileID, zoneId,
        // irDeviceId and company, then appends the three BaseBo values.
        return "Device{deviceId=" + deviceId + ", deviceName=" + deviceName + ", deviceType=" + deviceType + ", appDeviceId=" + appDeviceId + ", roomId=" + roomId + ", model=" + model + ", extAddr=" + extAddr + ", uid=" + getUid() + ", delFlag=" + getDelFlag() + ", updateTime=" + getUpdateTime() + "}";
    }
}
