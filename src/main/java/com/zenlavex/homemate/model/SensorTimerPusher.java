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
     * @param type      the push type
     * @param deviceId  the sensor's deviceId, empty for all sensors
     * @param status    given back with the result
     * @param isPush    0 on, 1 off
     * @param startTime start of the time window, "HH:mm"
     * @param endTime   end of the time window, "HH:mm"
     * @param week      the week days, one bit a day
     */
    public void startTimerPush(int type, String deviceId, int status, int isPush, String startTime, String endTime,
                               int week) {
        // Kept for the reply: an empty deviceId selects the all-sensors callback, and status is
        // given back unchanged. Only the last call's values are held.
        mDeviceId = deviceId;
        mStatus = status;
        // Sent with an empty uid. The deviceId goes as taskId, which is the key the setting is
        // stored under in messagePush.
        sendCommand(mContext, "", TimerPusher.CMD_PUSH_SETTING, "userName", UserCache.getCurrentUserName(mContext),
                "type", type, "taskId", deviceId, "isPush", isPush, "startTime", startTime, "endTime", endTime,
                "week", week);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // The setting is saved before either callback runs, so it is already stored when they are
        // called.
        TimerPusher.savePushSetting(event);
        // isEmpty is also true for null, so null and "" both mean all sensors.
        if (TextUtils.isEmpty(mDeviceId)) {
            onAllSensorSetTimerPushResult(event.getResult());
        } else {
            onSensorTimerPushResult(event.getResult(), mStatus);
        }
    }
}
