/*
 * Carries the parameters of one reconnect attempt: the uid, command, request configuration,
 * reconnect and login types, a force flag, the current target and the ReconnectManager listener to
 * notify. It has no behaviour of its own; values go in through setters and come out through
 * getters. cmd, forceReconnect and currentTarget have setters only here and are read back only by
 * toString.
 */
package com.zenlavex.homemate.core.reconnect;

import com.zenlavex.homemate.model.request.RequestConfig;

/**
 * 一次重连的参数
 */
public class ReconnectAction {
    private String uid;
    private int cmd;
    private RequestConfig requestConfig;
    private int reconnectType;
    private int loginType;
    private boolean forceReconnect;
    private int currentTarget;
    private ReconnectManager.ReconnectListener reconnectListener;

    public String getUid() {
        return uid;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setReconnectListener(ReconnectManager.ReconnectListener reconnectListener) {
        this.reconnectListener = reconnectListener;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setForceReconnect(boolean forceReconnect) {
        this.forceReconnect = forceReconnect;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public void setReconnectType(int reconnectType) {
        this.reconnectType = reconnectType;
    }

    public int getReconnectType() {
        return reconnectType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setCurrentTarget(int currentTarget) {
        this.currentTarget = currentTarget;
    }

    public ReconnectManager.ReconnectListener getReconnectListener() {
        return reconnectListener;
    }

    @Override
    public String toString() {
        // Includes the listener's own toString, so logging an action also prints that listener and
        // the request configuration.
        return "ReconnectAction{" +
                "uid='" + uid + '\'' +
                ", cmd=" + cmd +
                ", requestConfig=" + requestConfig +
                ", reconnectType=" + reconnectType +
                ", loginType=" + loginType +
                ", forceReconnect=" + forceReconnect +
                ", currentTarget=" + currentTarget +
                ", reconnectListener=" + reconnectListener +
                '}';
    }
}
