package com.fenvavel.opensdk.setup.conn;

/**
 * How setting up a camera ended.
 */
public enum SetupStatus {
    /**
     * One success value. The others each name the step that failed.
     */
    SETUP_SUCCESS,
    SETUP_FAIL,
    REGISTER_FAIL,
    REGISTER_NOTPERMISSION,
    CONNECT_DEV_FAIL,
    CONF_CONNECTDEV_FAIL,
    CONNECT_WIFI_FAIL
}
