package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.RowsEvent;

/**
 * Adds a timer to a device; the timer added, null on failure, comes to onAddTimerFinish and with
 * the reply (RowsEvent, table timing) to the listener.
 */
public abstract class AddTimer extends RowsRequest {

    public AddTimer(Context context) {
        super(context);
    }

    public abstract void onAddTimerFinish(Timing timer);

    public void startAddTimer(String userId, String uid, String deviceId, String name, int timerType, int hour,
                              int minute, int second, int type, int command, int status, int weekRepeat,
                              String matchKey, int timingAction, int countdownAction, String model) {
        startRequest(CoreRequestFactory.createTimerRequest(mContext, true, userId, uid, deviceId, name, timerType, hour,
                minute, second, type, command, status, weekRepeat, matchKey, timingAction, countdownAction, model));
    }

    @Override
    protected Object onRowsResult(RowsEvent event) {
        Timing timer = event.getRow("timing");
        onAddTimerFinish(timer);
        return timer;
    }
}
