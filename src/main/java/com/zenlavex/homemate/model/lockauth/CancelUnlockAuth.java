/*
 * Lazily creates one shared sender, bound to the application context, that asks the gateway uid to
 * cancel one door-lock authorisation (cmd 133). The lock is named by deviceId and the
 * authorisation by authorizedId.
 */
package com.zenlavex.homemate.model.lockauth;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.BaseRequest;

/**
 * Cancels a door-lock authorisation (cmd 133); the reply removes it from the local store.
 */
public class CancelUnlockAuth extends BaseRequest {
    public static final int CMD = 133;
    private static CancelUnlockAuth sInstance;

    private CancelUnlockAuth() {
        mContext = ViHomeApplication.getAppContext();
    }

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized CancelUnlockAuth getInstance() {
        if (sInstance == null) {
            sInstance = new CancelUnlockAuth();
        }
        return sInstance;
    }

    public void execute(String uid, String deviceId, String authorizedId) {
        sendCommand(mContext, uid, CMD, "deviceId", deviceId, "authorizedId", authorizedId);
    }
}
