/*
 * Lazily creates one shared sender, bound to the application context, that sends cmd 132 to the
 * gateway uid. The command sets the nickName of the user authUserId on lock deviceId.
 */
package com.zenlavex.homemate.model.lockauth;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.BaseRequest;

/**
 * Renames the user of a door-lock authorisation (cmd 132).
 */
public class SetNameAuth extends BaseRequest {
    public static final int CMD = 132;
    private static SetNameAuth sInstance;

    private SetNameAuth() {
        mContext = ViHomeApplication.getAppContext();
    }

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized SetNameAuth getInstance() {
        if (sInstance == null) {
            sInstance = new SetNameAuth();
        }
        return sInstance;
    }

    public void execute(String uid, String deviceId, String authUserId, String nickName) {
        sendCommand(mContext, uid, CMD, "deviceId", deviceId, "authUserId", authUserId, "nickName", nickName);
    }
}
