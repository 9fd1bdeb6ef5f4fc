package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Hears the codes infrared devices learn (report cmd 194, whose changes bring the learnt key's
 * deviceIr row): saves the key, answers the report and tells the listener.
 */
public abstract class IrLearnedListener extends BaseRequestModel {
    public static final int CMD_IR_LEARNED = 194;

    public IrLearnedListener(Context context) {
        mContext = context;
    }

    public abstract void onStartLearningResult(int result);

    public void acceptEvent() {
        // Nothing is heard until this is called; the constructor does not register.
        registerEvent(this);
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(BaseEvent event) {
        // There is no serial check, so every cmd 194 report from any gateway reaches this
        // listener.
        if (event.getCmd() != CMD_IR_LEARNED) {
            return;
        }
        // Answered first so the gateway does not resend. The key is then saved before the
        // callbacks read it.
        returnResult(event.getUid(), event.getCmd(), event.getSerial(), 0);
        BaseRequest.saveChanges(event);
        onStartLearningResult(event.getResult());
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
