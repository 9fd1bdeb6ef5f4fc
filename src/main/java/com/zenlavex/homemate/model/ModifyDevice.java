package com.zenlavex.homemate.model;

import android.content.Context;

/**
 * Renames a device, or moves it to a room (cmd 103); the reply brings the changed device.
 */
public class ModifyDevice extends BaseRequest {
    public static final int CMD_MODIFY_DEVICE = 103;

    public ModifyDevice(Context context) {
        mContext = context;
    }

    /**
     * @param roomId the device's new room, empty to keep it
     */
    public void execute(String uid, String userName, String deviceName, int radioValue, String pixelUid,
                        String roomId, String deviceId) {
        // Every field goes out on each call, so a rename also sends radioValue and pixelUid. Only
        // roomId has an empty value that keeps the current setting.
        sendCommand(mContext, uid, CMD_MODIFY_DEVICE, "userName", userName, "deviceId", deviceId,
                "deviceName", deviceName, "radioValue", radioValue, "pixelUid", pixelUid, "roomId", roomId);
    }
}
