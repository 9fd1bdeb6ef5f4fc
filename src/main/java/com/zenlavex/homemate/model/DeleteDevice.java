package com.zenlavex.homemate.model;

import android.content.Context;

/**
 * Deletes a device of a gateway, or unbinds the gateway itself from the user (cmd 104); the reply
 * brings what is gone.
 */
public class DeleteDevice extends BaseRequest {
    /**
     * Both overloads send this command, so their replies differ only by serial.
     */
    public static final int CMD_DELETE_DEVICE = 104;

    public DeleteDevice(Context context) {
        mContext = context;
    }

    /**
     * Unbinds the gateway uid from the user.
     */
    public void execute(String uid, String userName) {
        // Without a deviceId the command unbinds the gateway named by uid.
        sendCommand(mContext, uid, CMD_DELETE_DEVICE, "userName", userName);
    }

    public void execute(String uid, String userName, String deviceId, String masterDevice, int deviceType) {
        // masterDevice and deviceType are passed as given.
        sendCommand(mContext, uid, CMD_DELETE_DEVICE, "userName", userName, "deviceId", deviceId,
                "masterDevice", masterDevice, "deviceType", deviceType);
    }
}
