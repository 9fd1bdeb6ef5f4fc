package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.control.DeviceControl;

/**
 * Device control commands of the current user.
 */
public class DeviceControlApi extends ZenlavexApi {
    /**
     * Read once when the class loads, so the SDK's application context must be set before first
     * use.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    private DeviceControlApi() {
    }

    /**
     * Unlocks a door lock of the gateway uid.
     *
     * @param delayTime the delay before the lock opens
     */
    public static void unlock(String uid, String deviceId, int delayTime, BaseResultListener baseResultListener) {
        // The callback is left empty: the result reaches the caller only through
        // baseResultListener.
        DeviceControl deviceControl = new DeviceControl(context) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int errorCode) {
            }
        };
        deviceControl.setEventDataListener(baseResultListener);
        // The third argument is always 0 here; only delayTime comes from the caller.
        deviceControl.unlock(uid, deviceId, 0, delayTime);
    }
}
