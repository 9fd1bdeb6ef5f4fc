/*
 * Collects a pushed message's header and display fields plus seven optional typed payloads, each
 * set through its own setter. Only text and the property report payload have getters, so readers
 * can reach just those two. The class does not link infoType to the payload that is set. Being
 * Serializable, it needs its payload types to be Serializable too, and each of the seven
 * implements Serializable.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * A pushed information message; the sub-object of its info type is filled.
 */
public class InfoPushMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * cmd is a string here, unlike the int cmd of CoreRequest frames.
     */
    private String cmd;
    /**
     * serial is a long, so an int serial such as CoreRequest's fits without loss.
     */
    private long serial;
    private String messageId;
    /**
     * infoType and action are int codes with no enum, and nothing in this class checks them
     * against the payload that is set.
     */
    private int infoType;
    private int action;
    private int pageId;
    private String url;
    private String text;
    private String userId;
    private int unRead;
    /**
     * Each payload field stays null until its setter runs, so readers must null-check any payload
     * they use.
     */
    private InfoPushTimerInfo pushTimerInfo;
    private InfoPushPropertyReportInfo pushPropertyReportInfo;
    private InfoPushTimerSetInfo pushTimerSetInfo;
    private InfoPushDeviceOnlineInfo pushDeviceOnlineInfo;
    private InfoPushInviteFamilyInfo pushInviteFamilyInfo;
    private InfoPushSensorSetInfo pushSensorSetInfo;
    private InfoPushCountdownInfo pushCountdownInfo;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public void setPushTimerInfo(InfoPushTimerInfo pushTimerInfo) {
        this.pushTimerInfo = pushTimerInfo;
    }

    public InfoPushPropertyReportInfo getPushPropertyReportInfo() {
        return pushPropertyReportInfo;
    }

    public void setPushPropertyReportInfo(InfoPushPropertyReportInfo pushPropertyReportInfo) {
        this.pushPropertyReportInfo = pushPropertyReportInfo;
    }

    public void setPushTimerSetInfo(InfoPushTimerSetInfo pushTimerSetInfo) {
        this.pushTimerSetInfo = pushTimerSetInfo;
    }

    public void setPushDeviceOnlineInfo(InfoPushDeviceOnlineInfo pushDeviceOnlineInfo) {
        this.pushDeviceOnlineInfo = pushDeviceOnlineInfo;
    }

    public void setPushInviteFamilyInfo(InfoPushInviteFamilyInfo pushInviteFamilyInfo) {
        this.pushInviteFamilyInfo = pushInviteFamilyInfo;
    }

    public void setPushSensorSetInfo(InfoPushSensorSetInfo pushSensorSetInfo) {
        this.pushSensorSetInfo = pushSensorSetInfo;
    }

    public void setPushCountdownInfo(InfoPushCountdownInfo pushCountdownInfo) {
        this.pushCountdownInfo = pushCountdownInfo;
    }
}
