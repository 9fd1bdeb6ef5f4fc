/*
 * Plain holder for a QR code row, with a getter and setter per field. Unlike the other records
 * here it does not extend BaseBo, so it declares its own createTime, updateTime and delFlag.
 */
package com.zenlavex.homemate.bo;

/**
 * A QR code (table qrCode of the description database).
 */
public class QRCode {
    private String qrCodeId;
    private String qrCodeNo;
    private String type;
    private String picUrl;
    /**
     * Both times are strings here, whereas Room passes updateTime to the BaseBo setter as a long.
     */
    private String createTime;
    private String updateTime;
    /**
     * delFlag is a plain int; no values are defined or checked in this class.
     */
    private int delFlag;

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public String getQrCodeNo() {
        return qrCodeNo;
    }

    public void setQrCodeNo(String qrCodeNo) {
        this.qrCodeNo = qrCodeNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }
}
