package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Adds a timer to a device; the timer added, null on failure, comes to onAddTimerFinish, and the
 * reply, whose changes bring it, to the listener.
 */
public abstract class AddTimer extends RowsRequest {

    public AddTimer(Context context) {
        super(context);
    }

    public abstract void onAddTimerFinish(Timing timer);

    /**
     * Every value goes to createTimerRequest unchanged and in this order; hour, minute, second and
     * weekRepeat are not checked here.
     */
    public void startAddTimer(String userId, String uid, String deviceId, String name, int timerType, int hour,
                              int minute, int second, int type, int command, int status, int weekRepeat,
                              String matchKey, int timingAction, int countdownAction, String model) {
        startRequest(CoreRequestFactory.createTimerRequest(mContext, true, userId, uid, deviceId, name, timerType, hour,
                minute, second, type, command, status, weekRepeat, matchKey, timingAction, countdownAction, model));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // Only the reply's timing row is read. A failed add brings none, so the callback gets null
        // and must check for it.
        onAddTimerFinish(event.<Timing>getRow("timing"));
    }
}
