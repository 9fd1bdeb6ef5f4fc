package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.OnDataListener;
import com.zenlavex.homemate.bo.CoreRequest;
import com.zenlavex.homemate.event.RowsEvent;
import com.zenlavex.homemate.model.sync.SyncUtil;
import com.zenlavex.homemate.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of the requests that change the user's tables: sends a command of CoreRequestFactory, and on
 * success saves the rows its reply brings through their DAOs, then answers the subclass and the
 * listener (an OnDataListener gets the data the subclass names).
 */
public abstract class RowsRequest extends BaseRequest {
    private static final String TAG = RowsRequest.class.getSimpleName();
    private int cmd;

    protected RowsRequest(Context context) {
        mContext = context;
    }

    protected void startRequest(CoreRequest coreRequest) {
        cmd = coreRequest.getCmd();
        doRequestAsync(mContext, this, coreRequest);
    }

    /**
     * Answers the subclass's callback and returns the data for an OnDataListener.
     */
    protected abstract Object onRowsResult(RowsEvent event);

    /**
     * Saves the rows of a successful reply or report through their DAOs.
     */
    static void save(Context context, RowsEvent event) {
        if (event.getResult() == 0) {
            for (Map.Entry<String, List<?>> table : event.getRows().entrySet()) {
                SyncUtil.syncByType(context, event.getUid(), table.getKey(), table.getValue());
            }
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int exception) {
        EventBus.getDefault().post(new RowsEvent(cmd, serial, uid, exception, Collections.<String, List<?>>emptyMap()));
    }

    @SuppressWarnings({"unused", "unchecked"})
    public final void onEventMainThread(RowsEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == cmd) {
            unregisterEvent(this);
            stopRequest(serial);
            save(mContext, event);
            Object data = onRowsResult(event);
            if (eventDataListener instanceof OnDataListener) {
                ((OnDataListener<Object>) eventDataListener).onDataResult(event, data);
            } else if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            LogUtil.e(TAG, "onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }
}
