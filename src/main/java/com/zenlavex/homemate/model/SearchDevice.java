package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * Starts or stops a gateway's networking, while which new devices may join it (cmd 105; 44: it is
 * on already). Joined devices come as new-device reports (NewDeviceReport).
 */
public class SearchDevice extends BaseRequest {
    public static final int CMD_SEARCH_DEVICE = 105;

    public SearchDevice(Context context) {
        mContext = context;
    }

    /**
     * networking true opens the gateway to new devices and false closes it. flag is sent as given.
     */
    public void search(String userName, String uid, boolean isNetworking, boolean flag) {
        sendCommand(mContext, uid, CMD_SEARCH_DEVICE, "userName", userName, "networking", isNetworking,
                "flag", flag);
    }

    /**
     * Stops the networking of uid.
     */
    public void search(String uid) {
        // Stopping uses the current user, with false for both networking and flag.
        search(UserCache.getCurrentUserName(mContext), uid, false, false);
    }
}
