package com.zenlavex.homemate.model.remote.bind;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.event.remotebind.RemoteBindReportEvent;
import com.zenlavex.homemate.model.BaseEventModel;

/**
 * Until released, takes the gateway's reports of added (143) or modified (144) remote binds:
 * stores the binds made, acknowledges the report and tells the listener whether it reports an add,
 * with its result, the binds made and those that failed.
 */
public class RemoteBindReport extends BaseEventModel {
    /**
     * Modify (144) has no constant, so any other cmd is reported as a modify.
     */
    public static final int CMD_ADD_REPORT = 143;

    private OnRemoteBindFinishListener mListener;

    public RemoteBindReport(Context context) {
        mContext = context;
    }

    public void setFinishListener(OnRemoteBindFinishListener listener) {
        mListener = listener;
        registerEvent(this);
    }

    public void release() {
        unregisterEvent(this);
    }

    public void onEventMainThread(RemoteBindReportEvent event) {
        // Acknowledged first, whatever the result.
        returnResult(event.getUid(), event.getCmd(), event.getSerial(), 0);
        if (event.getResult() == 0) {
            // Only on success are the binds saved, for adds and modifies alike.
            new RemoteBindDao().saveAll(event.getSuccessBinds());
        }
        mListener.onRemoteBindFinish(event.getUid(), event.getCmd() == CMD_ADD_REPORT, event.getResult(),
                event.getSuccessBinds(), event.getFailBinds());
    }
}
