/*
 * Abstract scan callback whose methods all default to no-ops, so a subclass overrides only the
 * events it needs: nearby Wi-Fi, found devices, Wi-Fi closed.
 */
package com.fenvavel.opensdk.setup;

import android.net.wifi.ScanResult;

import com.fenvavel.opensdk.setup.model.CamDev;
import com.fenvavel.opensdk.setup.model.ScanDevMode;

import java.util.List;

/**
 * 扫描设备Listener
 */
public abstract class OnScanCamDevListener {

    /**
     * 附近的Wifi
     * @param wifiList
     */
    public void onWifiList(List<ScanResult> wifiList) {};

    /**
     * 附近设备列表
     * @param mode
     * @param devList
     */
    public void onDevList(ScanDevMode mode, List<CamDev> devList) {};

    public void onWifiClose() {};

}
