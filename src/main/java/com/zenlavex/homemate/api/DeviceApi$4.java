package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.model.control.ControlBase;

/**
 * Empty control hook; the outcome goes through the event listener.
 */
final class DeviceApi$4 extends ControlBase {
    DeviceApi$4(Context context) {
        super(context);
    }

    /**
     * Intentionally empty; the event listener carries the result.
     */
    @Override
    public void onControlDeviceResult(String uid, String deviceUid, int cmd) {
    }
}
