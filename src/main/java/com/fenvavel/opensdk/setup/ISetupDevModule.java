package com.fenvavel.opensdk.setup;

import com.fenvavel.opensdk.setup.model.CamDev;
import com.fenvavel.opensdk.setup.model.CamDevConf;

/**
 * Sets up a camera on the LAN: finds the cameras near the phone, then joins one to the Wi-Fi it
 * is given and registers it on the camera cloud. ErmuOpenSDK hands it out as a proxy that runs each
 * void call on a thread of its own; results reach the listeners.
 */
public interface ISetupDevModule {

    /**
     * Returns at once through the proxy. Found cameras reach the listeners.
     */
    void scanCam(CamDevConf conf);

    /**
     * @param option passed through as the caller gives it
     */
    void connectCam(CamDev dev, boolean option, CamDevConf conf);

    void addSetupDevListener(OnSetupDevListener listener);

    /**
     * Each quit ends only its own stage: the camera scan, the Wi-Fi scan or the setup.
     */
    void quitScanCam();

    void quitScanWifi();

    void quitSetupDev();
}
