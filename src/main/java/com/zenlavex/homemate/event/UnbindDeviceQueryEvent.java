/*
 * Carries a list of DeviceQueryUnbind results for one cmd, serial and cmdType; it keeps no uid of
 * its own and does not override getUid.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceQueryUnbind;

import java.util.ArrayList;

public class UnbindDeviceQueryEvent extends BaseEvent {
    private ArrayList<DeviceQueryUnbind> deviceQueryUnbinds;

    public UnbindDeviceQueryEvent(ArrayList<DeviceQueryUnbind> deviceQueryUnbinds, int cmd, int serial, int cmdType) {
        super(cmd, serial, cmdType);
        this.deviceQueryUnbinds = deviceQueryUnbinds;
    }

    public ArrayList<DeviceQueryUnbind> getDeviceQueryUnbinds() {
        return deviceQueryUnbinds;
    }
}
