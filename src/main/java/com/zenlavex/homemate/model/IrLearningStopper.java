/*
 * Sends a stop-learning request for one device, user and key, and passes the reply's uid, serial
 * and result to the abstract callback that a subclass implements.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Ends the learning mode of an infrared device.
 */
public abstract class IrLearningStopper extends RowsRequest {

    public IrLearningStopper(Context context) {
        super(context);
    }

    public abstract void onStopLearningResult(String uid, int serial, int result);

    /**
     * Builds the request through CoreRequestFactory and hands it to RowsRequest.startRequest,
     * which sends it with the context stored at construction.
     */
    public void stopStartLearning(String deviceId, String userName, String keyId) {
        startRequest(CoreRequestFactory.createStopLearningRequest(mContext, deviceId, userName, keyId));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onStopLearningResult(event.getUid(), event.getSerial(), event.getResult());
    }
}
