package com.zenlavex.homemate.model;

import android.content.Context;

/**
 * Sets the time zone of a gateway (cmd 109); the reply brings the changed gateway.
 */
public class ClockSync extends BaseRequest {
    public static final int CMD_CLOCK_SYNC = 109;

    public ClockSync(Context context) {
        mContext = context;
    }

    /**
     * There is no callback of its own; only a listener set with setEventDataListener hears the
     * result. deviceUidList goes as one string.
     */
    public void sync(String uid, String userName, String deviceUidList, int timeZone, int timeZoneId) {
        sendCommand(mContext, uid, CMD_CLOCK_SYNC, "userName", userName, "deviceUidList", deviceUidList,
                "timeZone", timeZone, "timeZoneId", timeZoneId);
    }
}
