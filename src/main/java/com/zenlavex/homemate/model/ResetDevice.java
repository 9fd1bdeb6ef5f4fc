package com.zenlavex.homemate.model;

import android.content.Context;

/**
 * Resets a gateway (cmd 101): it forgets its devices, which the reply removes from the local store.
 */
public class ResetDevice extends BaseRequest {
    public static final int CMD_RESET = 101;

    public ResetDevice(Context context) {
        mContext = context;
    }

    /**
     * There is no result callback; the reset shows through the devices the reply removes from the
     * local store.
     */
    public void execute(String uid, String userName, int resetTime) {
        sendCommand(mContext, uid, CMD_RESET, "userName", userName, "resetTime", resetTime);
    }
}
