/*
 * Holds the four int time values of one clothes horse, keyed by uid and deviceId. These are the
 * same four fields that ClotheShorseAllStatus carries, here without any state strings. All fields
 * are set-only and not range-checked.
 */
package com.zenlavex.homemate.bo.clotheshorse;

/**
 * A clothes horse's countdown times.
 */
public class ClotheShorseCountdown {
    /**
     * uid is held here but not in ClotheShorseAllStatus, so it cannot be copied from that class.
     */
    private String uid;
    private String deviceId;
    private int lightingTime;
    private int sterilizingTime;
    private int heatDryingTime;
    private int windDryingTime;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLightingTime(int lightingTime) {
        this.lightingTime = lightingTime;
    }

    public void setSterilizingTime(int sterilizingTime) {
        this.sterilizingTime = sterilizingTime;
    }

    public void setHeatDryingTime(int heatDryingTime) {
        this.heatDryingTime = heatDryingTime;
    }

    public void setWindDryingTime(int windDryingTime) {
        this.windDryingTime = windDryingTime;
    }
}
