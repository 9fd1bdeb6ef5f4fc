package com.fenvavel.opensdk.setup.model;

/**
 * A camera found on the LAN.
 */
public class CamDev {
    /**
     * Final: a found camera's id never changes.
     */
    private final String devID;

    public CamDev(String devID) {
        this.devID = devID;
    }

    public String getDevID() {
        return devID;
    }
}
