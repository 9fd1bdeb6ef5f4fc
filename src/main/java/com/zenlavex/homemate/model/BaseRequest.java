package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.CoreRequest;
import com.zenlavex.homemate.event.BaseEvent;

import de.greenrobot.event.EventBus;

/**
 * Base of the requests of a single command. A request that sends with {@link #sendCommand} gets
 * each reply, or the failure that stands for it, in {@link #onCommandResult}, and its listener
 * afterwards; the others send with doRequestAsync and handle their own reply events.
 */
public abstract class BaseRequest extends BaseRequestModel {
    private volatile int mCmd = -1;

    protected CoreRequest sendCommand(Context context, String uid, int cmd, Object... fields) {
        mCmd = cmd;
        CoreRequest request = new CoreRequest(uid, cmd, fields);
        doRequestAsync(context, this, request);
        return request;
    }

    /**
     * The reply to a command sent with sendCommand.
     */
    protected void onCommandResult(BaseEvent event) {
    }

    @Override
    protected void onAsyncException(String uid, int serial, int exception) {
        EventBus.getDefault().post(new BaseEvent(mCmd, serial, uid, exception));
    }

    public void onEventMainThread(BaseEvent event) {
        int serial = event.getSerial();
        if (event.getCmd() != mCmd || !needProcess(serial)) {
            return;
        }
        stopRequest(serial);
        if (mSerials.isEmpty()) {
            unregisterEvent(this);
        }
        onCommandResult(event);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
