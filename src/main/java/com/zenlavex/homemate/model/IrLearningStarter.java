package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Puts an infrared device in learning mode for a key; the code it learns comes as a report to
 * {@link IrLearnedListener}.
 */
public abstract class IrLearningStarter extends RowsRequest {

    public IrLearningStarter(Context context) {
        super(context);
    }

    /**
     * Answers the start request only; the learned code comes later and separately, through
     * IrLearnedListener.
     */
    public abstract void onStartLearningResult(String uid, int serial, int result);

    public void startStartLearning(String deviceId, String userName, String keyId, String localId, int remoteType,
                                   String remoteUid, String remoteId) {
        startRequest(CoreRequestFactory.createStartLearningRequest(mContext, deviceId, userName, keyId, localId,
                remoteType, remoteUid, remoteId));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // The serial is passed on so a caller that started several learnings can tell which
        // request this reply answers.
        onStartLearningResult(event.getUid(), event.getSerial(), event.getResult());
    }
}
