/*
 * Carries a device id and its online code for a push as write-only Serializable fields; online is
 * an int code, not a boolean.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * The data of a device online push.
 */
public class InfoPushDeviceOnlineInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int online;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
