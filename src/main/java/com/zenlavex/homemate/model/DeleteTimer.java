/*
 * Sends a delete-timer request built by CoreRequestFactory and passes the reply's uid, serial and
 * result code to onDeleteTimerResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Deletes a timer.
 */
public abstract class DeleteTimer extends RowsRequest {

    public DeleteTimer(Context context) {
        super(context);
    }

    public abstract void onDeleteTimerResult(String uid, int serial, int result);

    public void startDeleteTimer(String userId, String uid, String timerId) {
        // Here userId goes first, in the method's own order, unlike the delete-room factory call.
        startRequest(CoreRequestFactory.createDeleteTimerRequest(mContext, userId, uid, timerId));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onDeleteTimerResult(event.getUid(), event.getSerial(), event.getResult());
    }
}
