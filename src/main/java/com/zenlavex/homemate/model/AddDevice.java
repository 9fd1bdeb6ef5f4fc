/*
 * Requests go out through sendCommand as name and value pairs. The reply comes back to
 * onCommandResult, which turns it into a Device with resultData and hands it, with the gateway
 * uid, command and result code, to the subclass's onAddDeviceResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Adds a device to a gateway (cmd 102); the reply brings the new device, which is stored and
 * answered (null when the add failed).
 */
public abstract class AddDevice extends BaseRequest {
    public static final int CMD_ADD_DEVICE = 102;

    public AddDevice(Context context) {
        mContext = context;
    }

    public abstract void onAddDeviceResult(String uid, int cmd, int errorCode, Device device);

    public void startAddDevice(String uid, String userName, String deviceUid, int deviceType, String baission,
                               String key, String familySecurity) {
        // Works the same as startAddAlloneDevice with masterUid set to null.
        startAddAlloneDevice(uid, userName, deviceUid, deviceType, baission, key, familySecurity, null);
    }

    public void startAddAlloneDevice(String uid, String userName, String deviceUid, int deviceType, String baission,
                                     String key, String familySecurity, String masterUid) {
        sendCommand(mContext, uid, CMD_ADD_DEVICE, "userName", userName, "deviceType", deviceType,
                "deviceUid", deviceUid, "baission", baission, "key", key, "familySecurity", familySecurity,
                "masterUid", masterUid);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onAddDeviceResult(event.getUid(), event.getCmd(), event.getResult(), (Device) resultData(event));
    }

    @Override
    protected Object resultData(BaseEvent event) {
        // On result 0, the new device's id is read from the reply data and its row is loaded
        // through DeviceDao. Any other result skips the lookup and gives null.
        return event.getResult() == 0 ? new DeviceDao().getDevice(event.getData().optString("deviceId")) : null;
    }
}
