/*
 * Holds a clothes-horse status report: uid and deviceId, then a state string with its paired time
 * string for motor, lighting, sterilizing, heat drying, wind drying and main switch. It also holds
 * the motor position and its time. Compared with ClotheShorseAllStatus, it adds uid but drops
 * exceptionInfo and the four int time values. All fields are set-only here.
 */
package com.zenlavex.homemate.bo.clotheshorse;

/**
 * A clothes horse's status report.
 */
public class ClotheShorseStatus {
    /**
     * uid appears here but not in ClotheShorseAllStatus, so a conversion from that class has no
     * uid to carry over.
     */
    private String uid;
    private String deviceId;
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
     * motorPosition is an int, unlike the string states around it; no range is checked.
     */
    private int motorPosition;
    private String motorPositionTime;
    /**
     * Only the exception's time is kept: there is no exceptionInfo field here, so a report records
     * when an exception happened but not what it was.
     */
    private String exceptionInfoTime;

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public void setExceptionInfoTime(String exceptionInfoTime) {
        this.exceptionInfoTime = exceptionInfoTime;
    }
}
