/*
 * Holds one push setting: who it belongs to, its type and task, whether to push, and a start time,
 * end time and week. The identity fields are set-only here. Getters expose only isPush, the time
 * window and week.
 */
package com.zenlavex.homemate.bo;

/**
 * A message push setting (table messagePush).
 */
public class MessagePush extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String pushId;
    private String userId;
    private int type;
    private String taskId;
    private int authorizedId;
    private int isPush;
    /**
     * startTime and endTime are kept as strings in whatever format they arrive in; nothing here
     * parses or compares them.
     */
    private String startTime;
    private String endTime;
    /**
     * week is a plain int; no bit layout or range is enforced here.
     */
    private int week;

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
