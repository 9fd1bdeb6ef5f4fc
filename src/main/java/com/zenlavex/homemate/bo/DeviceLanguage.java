/*
 * Holds one description text in a single language as write-only fields. It stands alone rather
 * than extending BaseBo, so it carries its own create and update times and its own delete flag.
 */
package com.zenlavex.homemate.bo;

/**
 * A device description text in one language (table deviceLanguage of the description database).
 */
public class DeviceLanguage {
    private String deviceLanguageId;
    private String dataId;
    /**
     * language is a free string, with no format check in this class.
     */
    private String language;
    private String productName;
    private String manufacturer;
    private String defaultName;
    private String stepInfo;
    /**
     * createTime and updateTime are strings as received, and delFlag is an int, none of them
     * parsed or validated here.
     */
    private String createTime;
    private String updateTime;
    private int delFlag;

    public void setDeviceLanguageId(String deviceLanguageId) {
        this.deviceLanguageId = deviceLanguageId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public void setStepInfo(String stepInfo) {
        this.stepInfo = stepInfo;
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
}
