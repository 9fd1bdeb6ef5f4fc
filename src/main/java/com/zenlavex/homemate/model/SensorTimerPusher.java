package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * Sets when the current user gets the pushes of a sensor (cmd 152, see {@link TimerPusher}); the
 * setting is stored in messagePush with the sensor's deviceId as taskId.
 */
public abstract class SensorTimerPusher extends BaseRequest {
    private String mDeviceId;
    private int mStatus;

    public SensorTimerPusher(Context context) {
        mContext = context;
    }

    public abstract void onSensorTimerPushResult(int result, int status);

    public abstract void onAllSensorSetTimerPushResult(int result);

    /**
     * The app's reminder screen passes the sensor's deviceId as userName, isPush as second and the
     * week days as taskID.
     *
     * @param cmd      the push type
     * @param userName the sensor's deviceId, empty for all sensors
     * @param status   given back with the result
     * @param second   isPush, 0 on, 1 off
     * @param moStart  start of the time window, "HH:mm"
     * @param moStop   end of the time window, "HH:mm"
     * @param taskID   the week days, one bit a day
     */
    public void startTimerPush(int cmd, String userName, int status, int second, String moStart, String moStop,
                               int taskID) {
        mDeviceId = userName;
        mStatus = status;
        sendCommand(mContext, "", TimerPusher.CMD_PUSH_SETTING, "userName", UserCache.getCurrentUserName(mContext),
                "type", cmd, "taskId", userName, "isPush", second, "startTime", moStart, "endTime", moStop,
                "week", taskID);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        TimerPusher.savePushSetting(event);
        if (TextUtils.isEmpty(mDeviceId)) {
            onAllSensorSetTimerPushResult(event.getResult());
        } else {
            onSensorTimerPushResult(event.getResult(), mStatus);
        }
    }
}
