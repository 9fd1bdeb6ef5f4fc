/*
 * Holds a full snapshot of a clothes horse. For each of motor, lighting, sterilizing, heat drying,
 * wind drying and main switch it keeps a state string paired with its own time string. It also
 * keeps the motor position with its time, exception info with its time, and four more int time
 * values. It does not extend BaseBo, so it has no uid, delete flag or update time. All fields are
 * set-only here.
 */
package com.zenlavex.homemate.bo.clotheshorse;

/**
 * The full status of a clothes horse from the server.
 */
public class ClotheShorseAllStatus {
    private String deviceId;
    /**
     * Each state field has a matching time field. They are set independently, so nothing keeps a
     * state and its time in step; a caller that updates one must update the other.
     */
    private String motorState;
    private String motorStateTime;
    private String lightingState;
    private String lightingStateTime;
    private String sterilizingState;
    private String sterilizingStateTime;
    private String heatDryingState;
    private String heatDryingStateTime;
    private String windDryingState;
    private String windDryingStateTime;
    private String mainSwitchState;
    private String mainSwitchStateTime;
    /**
     * motorPosition is the only state kept as an int rather than a string; no range is checked.
     */
    private int motorPosition;
    private String motorPositionTime;
    /**
     * exceptionInfo and its time set this class apart from ClotheShorseStatus, which keeps only
     * exceptionInfoTime.
     */
    private String exceptionInfo;
    private String exceptionInfoTime;
    /**
     * These four int time fields are separate from the string state-time fields above. The same
     * four names and types appear in ClotheShorseCountdown.
     */
    private int lightingTime;
    private int sterilizingTime;
    private int heatDryingTime;
    private int windDryingTime;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMotorState(String motorState) {
        this.motorState = motorState;
    }

    public void setMotorStateTime(String motorStateTime) {
        this.motorStateTime = motorStateTime;
    }

    public void setLightingState(String lightingState) {
        this.lightingState = lightingState;
    }

    public void setLightingStateTime(String lightingStateTime) {
        this.lightingStateTime = lightingStateTime;
    }

    public void setSterilizingState(String sterilizingState) {
        this.sterilizingState = sterilizingState;
    }

    public void setSterilizingStateTime(String sterilizingStateTime) {
        this.sterilizingStateTime = sterilizingStateTime;
    }

    public void setHeatDryingState(String heatDryingState) {
        this.heatDryingState = heatDryingState;
    }

    public void setHeatDryingStateTime(String heatDryingStateTime) {
        this.heatDryingStateTime = heatDryingStateTime;
    }

    public void setWindDryingState(String windDryingState) {
        this.windDryingState = windDryingState;
    }

    public void setWindDryingStateTime(String windDryingStateTime) {
        this.windDryingStateTime = windDryingStateTime;
    }

    public void setMainSwitchState(String mainSwitchState) {
        this.mainSwitchState = mainSwitchState;
    }

    public void setMainSwitchStateTime(String mainSwitchStateTime) {
        this.mainSwitchStateTime = mainSwitchStateTime;
    }

    public void setMotorPosition(int motorPosition) {
        this.motorPosition = motorPosition;
    }

    public void setMotorPositionTime(String motorPositionTime) {
        this.motorPositionTime = motorPositionTime;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    public void setExceptionInfoTime(String exceptionInfoTime) {
        this.exceptionInfoTime = exceptionInfoTime;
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
