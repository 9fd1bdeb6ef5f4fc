package com.garderio.app_ajb.entity;

import com.zenlavex.homemate.bo.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as the app keeps it (see Storage): login name and plain password, the gateway
 * uid, the nickname, the count of unread alarms as text ("0" until one comes) and the devices last
 * listed on the home tab.
 */
public class UserInfo {
    private String username;
    /**
     * Stored as entered; Storage writes it in the same JSON string as the rest of the user.
     */
    private String pwd;
    private String uId;
    private String nickName;
    /**
     * Text, not a number. It starts as "0" so a new user shows no unread alarms.
     */
    private String errorInfo = "0";
    /**
     * Starts empty, so it is never null unless setListDevice is given null.
     */
    private List<Device> listDevice = new ArrayList<>();

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Storage's JSON keys come from these accessor names, so renaming one changes the key of
     * stored users.
     */
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public List<Device> getListDevice() {
        return listDevice;
    }

    public void setListDevice(List<Device> listDevice) {
        this.listDevice = listDevice;
    }
}
