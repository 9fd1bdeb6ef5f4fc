/*
 * Lazily creates one shared sender, bound to the application context, that sends cmd 131 to the
 * gateway uid. It names the lock (deviceId), the user making the request (operateUserId) and the
 * authorisation to send again (authorizedId).
 */
package com.zenlavex.homemate.model.lockauth;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.BaseRequest;

/**
 * Sends a door-lock authorisation to its user again (cmd 131).
 */
public class ResendUnlockAuth extends BaseRequest {
    public static final int CMD = 131;
    private static ResendUnlockAuth sInstance;

    private ResendUnlockAuth() {
        mContext = ViHomeApplication.getAppContext();
    }

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized ResendUnlockAuth getInstance() {
        if (sInstance == null) {
            sInstance = new ResendUnlockAuth();
        }
        return sInstance;
    }

    public void execute(String uid, String deviceId, String operateUserId, String authorizedId) {
        sendCommand(mContext, uid, CMD, "deviceId", deviceId, "operateUserId", operateUserId,
                "authorizedId", authorizedId);
    }
}
