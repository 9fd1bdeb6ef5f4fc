package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.OnDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.CoreRequest;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.sync.SyncUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Base of the requests of a single command. A request that sends with {@link #sendCommand} gets
 * each reply, or the failure that stands for it, in {@link #onCommandResult}, and its listener
 * afterwards (an {@link OnDataListener} with {@link #resultData}); the rows a successful reply
 * brings in "changes" ({"table": [rows], ...}) are stored first, as a sync of its uid would store
 * them. The others send with doRequestAsync and handle their own reply events.
 */
public abstract class BaseRequest extends BaseRequestModel {
    /**
     * The command of the last send. Replies of any other cmd are ignored, so one object waits for
     * one kind of command at a time. Volatile because it is set on the caller's thread and read on
     * the main and executor threads.
     */
    private volatile int mCmd = -1;

    protected CoreRequest sendCommand(Context context, String uid, int cmd, Object... fields) {
        return sendCommand(context, new CoreRequest(uid, cmd, fields));
    }

    /**
     * Sends a command that CoreRequestFactory built.
     */
    protected CoreRequest sendCommand(Context context, CoreRequest request) {
        mCmd = request.getCmd();
        doRequestAsync(context, this, request);
        return request;
    }

    /**
     * The reply to a command sent with sendCommand.
     */
    protected void onCommandResult(BaseEvent event) {
    }

    /**
     * The data a reply brings to an OnDataListener; none unless the request says.
     */
    protected Object resultData(BaseEvent event) {
        return null;
    }

    @Override
    protected void onAsyncException(String uid, int serial, int exception) {
        // Posted as a reply event with the error as its result, so a failure takes the same path
        // through onEventMainThread as a reply.
        EventBus.getDefault().post(new BaseEvent(mCmd, serial, uid, exception));
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(BaseEvent event) {
        int serial = event.getSerial();
        if (event.getCmd() != mCmd || !needProcess(serial)) {
            return;
        }
        // Stopped first, so a timeout that fires later finds no pending serial and does nothing.
        stopRequest(serial);
        if (mSerials.isEmpty()) {
            // Unregisters only when nothing is pending; the next doRequestAsync registers again.
            unregisterEvent(this);
        }
        // Stored before the callbacks run, so they already read the new rows.
        saveChanges(event);
        onCommandResult(event);
        if (eventDataListener instanceof OnDataListener) {
            ((OnDataListener<Object>) eventDataListener).onDataResult(event, resultData(event));
        } else if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    /**
     * Stores the rows a successful reply or report brings in "changes" (see {@link BaseEvent#getRows}),
     * as a sync of its uid would store them: a row with delFlag 1 removes the stored one.
     */
    static void saveChanges(BaseEvent event) {
        JSONObject changes = event.getData() == null ? null : event.getData().optJSONObject("changes");
        // A failed reply, or one without changes, stores nothing.
        if (event.getResult() != 0 || changes == null) {
            return;
        }
        Context context = ViHomeApplication.getAppContext();
        for (Iterator<String> tables = changes.keys(); tables.hasNext(); ) {
            String table = tables.next();
            SyncUtil.syncByType(context, event.getUid(), table, event.getRows(table));
        }
    }
}
