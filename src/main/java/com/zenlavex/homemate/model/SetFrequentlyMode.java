package com.zenlavex.homemate.model;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * Sets a frequently used mode of a device (cmd 107) on the current main gateway; an empty id makes
 * a new mode. The reply brings the mode.
 */
public class SetFrequentlyMode extends BaseRequest {
    /**
     * The reply to this command id carries the mode as saved.
     */
    public static final int CMD_SET_FREQUENTLY_MODE = 107;

    public SetFrequentlyMode() {
        mContext = ViHomeApplication.getAppContext();
    }

    public void execute(String userName, String frequentlyModeId, String name, String deviceId, String order,
                        int value1, int deviceType, int modeId, int flag) {
        // The target gateway is read on each call, so a change of main gateway takes effect on the
        // next execute.
        sendCommand(mContext, UserCache.getCurrentMainUid(mContext), CMD_SET_FREQUENTLY_MODE, "userName", userName,
                "frequentlyModeId", frequentlyModeId, "name", name, "deviceId", deviceId, "order", order,
                "value1", value1, "deviceType", deviceType, "modeId", modeId, "flag", flag);
    }
}
