package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.core.JsonParser;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.LogUtil;

import org.json.JSONException;

import java.util.Collections;

/**
 * Sets a push setting of the current user (cmd 152): type, taskId (what it is for, the user or
 * family here), isPush (0 on, 1 off) and, for a sensor, the time window and week days. The reply
 * (result 0) carries the setting as the server now holds it, a messagePush row, which is stored.
 * A setting that names no taskId holds for all.
 */
public abstract class TimerPusher extends BaseRequest {
    private static final String TAG = TimerPusher.class.getSimpleName();
    public static final int CMD_PUSH_SETTING = 152;

    /**
     * Set by the latest startTimerPush. The reply is routed by this field, not by anything in the
     * reply.
     */
    private String mTaskId;

    public TimerPusher(Context context) {
        mContext = context;
    }

    public abstract void onTimerPushResult(int result);

    public abstract void onAllSetTimerPushResult(int result);

    /**
     * @param type   the push type
     * @param taskId the user or family the setting is for
     * @param isPush 0 on, 1 off
     */
    public void startTimerPush(int type, String taskId, int isPush) {
        // Stored before sending, so it is set when the reply arrives.
        mTaskId = taskId;
        // An empty uid sends the setting to the server, not to a gateway.
        sendCommand(mContext, "", CMD_PUSH_SETTING, "userName", UserCache.getCurrentUserName(mContext),
                "type", type, "taskId", taskId, "isPush", isPush);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // Saved before either callback, so a listener that reads the store sees the new setting.
        savePushSetting(event);
        // A null or empty taskId is a setting for all, so it goes to the all-set callback.
        if (TextUtils.isEmpty(mTaskId)) {
            onAllSetTimerPushResult(event.getResult());
        } else {
            onTimerPushResult(event.getResult());
        }
    }

    /**
     * Stores the setting a successful reply carries.
     */
    static void savePushSetting(BaseEvent event) {
        // Only a result-0 reply is read for a messagePush row.
        if (event.getResult() != 0) {
            return;
        }
        // A reply without a messagePush object is only logged. The caller's callback still runs.
        try {
            new MessagePushDao().saveAll(Collections.singletonList(
                    JsonParser.parseMessagePush(event.getData().getJSONObject("messagePush"))));
        } catch (JSONException e) {
            LogUtil.e(TAG, "savePushSetting()-" + e + ":" + event.getData());
        }
    }
}
