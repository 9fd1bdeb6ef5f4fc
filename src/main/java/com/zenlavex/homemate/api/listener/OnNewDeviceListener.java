/*
 * Callback for something new joining the network: ordinary devices and cameras come through
 * separate methods.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;

/**
 * 新设备入网回调接口
 */
public interface OnNewDeviceListener {

    void onNewDevice(Device device);

    void onNewCamera(CameraInfo cameraInfo);
}
