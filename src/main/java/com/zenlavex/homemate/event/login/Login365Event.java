/*
 * Holds a login outcome: two string lists, gateways and cocos, an int result and a separate int
 * serverLoginResult. It implements Serializable directly rather than extending BaseEvent, so it
 * carries no cmd, serial or uid.
 */
package com.zenlavex.homemate.event.login;

import java.io.Serializable;
import java.util.List;

/**
 * 登录结果事件回调
 */
public class Login365Event implements Serializable {

    private List<String> gateways;
    private List<String> cocos;
    private int result;
    private int serverLoginResult;

    /**
     * Values are fixed at construction because there are no setters, and both lists are kept
     * exactly as passed.
     */
    public Login365Event(List<String> gateways, List<String> cocos, int result, int serverLoginResult) {
        this.gateways = gateways;
        this.cocos = cocos;
        this.result = result;
        this.serverLoginResult = serverLoginResult;
    }

    public List<String> getCocos() {
        return cocos;
    }

    public List<String> getGateways() {
        return gateways;
    }

    public int getResult() {
        return result;
    }

    public int getServerLoginResult() {
        return serverLoginResult;
    }

    @Override
    public String toString() {
        return "Login365Event{" +
                "gateways=" + gateways +
                ", cocos=" + cocos +
                ", result=" + result +
                ", serverLoginResult=" + serverLoginResult +
                '}';
    }
}
