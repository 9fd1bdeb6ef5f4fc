/*
 * Holds one camera row as plain fields that are filled only through setters, while the gateway
 * uid, delete flag and update time come from BaseBo. The one reader in this class is toString,
 * which builds a one-line log form of the row.
 */
package com.zenlavex.homemate.bo;

/**
 * A camera (table cameraInfo); cameraUid is the camera's own uid, uid the gateway's.
 */
public class CameraInfo extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String cameraInfoId;
    private String deviceId;
    private int port;
    private int type;
    private String url;
    private String cameraUid;
    private String user;
    private String password;

    public void setCameraInfoId(String cameraInfoId) {
        this.cameraInfoId = cameraInfoId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // Prints every own field except user and password, then the three BaseBo values read
        // through their getters.
        return "CameraInfo{cameraInfoId=" + cameraInfoId + ", deviceId=" + deviceId + ", cameraUid=" + cameraUid + ", url=" + url + ", port=" + port + ", type=" + type + ", uid=" + getUid() + ", delFlag=" + getDelFlag() + ", updateTime=" + getUpdateTime() + "}";
    }
}
