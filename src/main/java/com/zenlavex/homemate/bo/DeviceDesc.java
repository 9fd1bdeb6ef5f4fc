/*
 * Holds one device description row as write-only fields. It does not extend BaseBo, so it carries
 * its own createTime, updateTime and delFlag instead of inheriting them.
 */
package com.zenlavex.homemate.bo;

/**
 * A device description (table deviceDesc of the description database).
 */
public class DeviceDesc {
    private String deviceDescId;
    private String model;
    private String productModel;
    private String endpointSet;
    private String picUrl;
    /**
     * Both timestamps are kept as strings as received, with no parsing into a date type.
     */
    private String createTime;
    private String updateTime;
    /**
     * delFlag and wifiFlag are ints rather than booleans, so any code value is kept as it is.
     */
    private int delFlag;
    private int wifiFlag;

    public void setDeviceDescId(String deviceDescId) {
        this.deviceDescId = deviceDescId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setEndpointSet(String endpointSet) {
        this.endpointSet = endpointSet;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setWifiFlag(int wifiFlag) {
        this.wifiFlag = wifiFlag;
    }
}
