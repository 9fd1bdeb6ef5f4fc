/*
 * Changes a device timer by passing every timer field to CoreRequestFactory.createTimerRequest,
 * then reports the reply's uid, serial and result to the subclass.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Changes the timer of a device that has the same matchKey.
 */
public abstract class ModifyTimer extends RowsRequest {

    public ModifyTimer(Context context) {
        super(context);
    }

    public abstract void onModifyTimerResult(String uid, int serial, int result);

    public void startModifyTimer(String userId, String uid, String deviceId, String name, int timerType, int hour,
                                 int minute, int second, int type, int command, int status, int weekRepeat,
                                 String matchKey, int timingAction, int countdownAction, String model) {
        // The literal false is the factory's second argument. The other values pass through in
        // this method's own order, so a new timer field has to be added to both signatures at the
        // same position.
        startRequest(CoreRequestFactory.createTimerRequest(mContext, false, userId, uid, deviceId, name, timerType, hour,
                minute, second, type, command, status, weekRepeat, matchKey, timingAction, countdownAction, model));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onModifyTimerResult(event.getUid(), event.getSerial(), event.getResult());
    }
}
