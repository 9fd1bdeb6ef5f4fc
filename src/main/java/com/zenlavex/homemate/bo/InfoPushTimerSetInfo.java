/*
 * Carries a timer-set push, a device id and an int status, both write-only, in a Serializable
 * holder.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * The data of a timer-set push.
 */
public class InfoPushTimerSetInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int status;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
