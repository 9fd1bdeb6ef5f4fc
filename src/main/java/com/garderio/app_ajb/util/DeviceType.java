/*
 * Integer type codes compared against Device.getDeviceType(); the four MCGYQ codes are always
 * handled as one group.
 */
package com.garderio.app_ajb.util;

/**
 * 设备类型
 */
public class DeviceType {

    public static final int DEVICE_MS = 21;

    public static final int DEVICE_RTCGQ = 26;

    public static final int DEVICE_MCGYQ = 46;
    public static final int DEVICE_MCGYQ_01 = 47;
    public static final int DEVICE_MCGYQ_02 = 48;
    public static final int DEVICE_MCGYQ_03 = 49;
}
