/*
 * startActivateTimer builds the request through CoreRequestFactory and hands it to startRequest.
 * The reply arrives in onCommandResult, which passes it on to the subclass's
 * onActivateTimerResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Switches a timer on (action 1) or pauses it (action 0).
 */
public abstract class ActivateTimer extends RowsRequest {

    public ActivateTimer(Context context) {
        super(context);
    }

    public abstract void onActivateTimerResult(String uid, String timerId, int result);

    public void startActivateTimer(String userId, String uid, String timerId, int action) {
        startRequest(CoreRequestFactory.createActivateTimerRequest(mContext, userId, uid, timerId, action));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // The timer id comes from the first timing row in the reply's changes; when the reply
        // brings none, the callback gets a null id.
        Timing timer = event.getRow("timing");
        onActivateTimerResult(event.getUid(), timer == null ? null : timer.getTimingId(), event.getResult());
    }
}
