package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.RowsEvent;

/**
 * Hears the codes infrared devices learn (report cmd 194, with the learnt key's deviceIr row):
 * saves the key, answers the report and tells the listener.
 */
public abstract class IrLearnedListener extends BaseRequestModel {
    public static final int CMD_IR_LEARNED = 194;

    public IrLearnedListener(Context context) {
        mContext = context;
    }

    public abstract void onStartLearningResult(int result);

    public void acceptEvent() {
        registerEvent(this);
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(RowsEvent event) {
        if (event.getCmd() != CMD_IR_LEARNED) {
            return;
        }
        returnResult(event.getUid(), event.getCmd(), event.getSerial(), 0);
        RowsRequest.save(mContext, event);
        onStartLearningResult(event.getResult());
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
