/*
 * Lazily creates one shared sender, bound to the application context, that sends the clothes-horse
 * time settings (cmd 122) to the gateway uid given. The result comes back as a status report (120)
 * rather than through this class.
 */
package com.zenlavex.homemate.model.clotheshorse;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.BaseRequest;

/**
 * Sets the times of a clothes-horse (cmd 122); it then reports its status.
 */
public class ClotheShorseTimeSet extends BaseRequest {
    public static final int CMD_TIME_SET = 122;
    private static ClotheShorseTimeSet sInstance;

    private ClotheShorseTimeSet() {
        mContext = ViHomeApplication.getAppContext();
    }

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized ClotheShorseTimeSet getInstance() {
        if (sInstance == null) {
            sInstance = new ClotheShorseTimeSet();
        }
        return sInstance;
    }

    public void execute(String uid, String userName, String deviceId, int upHole, int downHole, int shouldProduceLack,
                        int shouldPreDry) {
        // Unlike the control command, the hole and lack or pre-dry values go out as numbers, not
        // strings.
        sendCommand(mContext, uid, CMD_TIME_SET, "userName", userName, "deviceId", deviceId, "upHole", upHole,
                "downHole", downHole, "shouldProduceLack", shouldProduceLack, "shouldPreDry", shouldPreDry);
    }
}
