package com.fenvavel.opensdk.setup.model;

/**
 * The Wi-Fi a camera is to join: its name, security type (a com.cms.fenvavel.cms.WifiType value),
 * password and, for EAP networks, account.
 */
public class CamDevConf {
    /**
     * The network name is fixed at construction. The other fields may change.
     */
    private final String ssid;
    /**
     * 0 until setWifiType is called.
     */
    private int wifiType;
    /**
     * Null until set. Used only for EAP networks.
     */
    private String wifiAccount;
    private String wifiPwd;

    public CamDevConf(String ssid) {
        this.ssid = ssid;
    }

    public int getWifiType() {
        return wifiType;
    }

    public void setWifiType(int wifiType) {
        this.wifiType = wifiType;
    }

    public void setWifiAccount(String wifiAccount) {
        this.wifiAccount = wifiAccount;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }
}
