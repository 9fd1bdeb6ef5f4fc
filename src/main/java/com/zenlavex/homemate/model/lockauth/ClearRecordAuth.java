package com.zenlavex.homemate.model.lockauth;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.BaseRequest;

/**
 * Clears the event records of the door lock of that name (cmd 134); the reply removes them from
 * the local store.
 */
public class ClearRecordAuth extends BaseRequest {
    public static final int CMD = 134;
    private static ClearRecordAuth sInstance;

    private ClearRecordAuth() {
        mContext = ViHomeApplication.getAppContext();
    }

    /**
     * One shared instance, made lazily under the class lock, holding the application context.
     */
    public static synchronized ClearRecordAuth getInstance() {
        if (sInstance == null) {
            sInstance = new ClearRecordAuth();
        }
        return sInstance;
    }

    public void execute(String uid, String deviceName, int type, String userId) {
        // The lock is named by deviceName, not by deviceId. type and userId are passed on as
        // given.
        sendCommand(mContext, uid, CMD, "deviceName", deviceName, "type", type, "userId", userId);
    }
}
