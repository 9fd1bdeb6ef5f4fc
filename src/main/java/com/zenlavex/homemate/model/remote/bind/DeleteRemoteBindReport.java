package com.zenlavex.homemate.model.remote.bind;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.event.remotebind.RemoteBindIdsReportEvent;
import com.zenlavex.homemate.model.BaseEventModel;

/**
 * Until released, takes the gateway's reports of deleted remote binds (145): marks them deleted,
 * acknowledges the report and tells the listener the ids deleted and the binds that failed.
 */
public class DeleteRemoteBindReport extends BaseEventModel {
    private OnDeleteRemoteBindReportListener mListener;

    public DeleteRemoteBindReport(Context context) {
        mContext = context;
    }

    public void setFinishListener(OnDeleteRemoteBindReportListener listener) {
        mListener = listener;
        // Reports are taken only once a listener is set, so mListener is set before any report
        // arrives.
        registerEvent(this);
    }

    public void release() {
        unregisterEvent(this);
    }

    public void onEventMainThread(RemoteBindIdsReportEvent event) {
        // Acknowledged first, whatever the result.
        returnResult(event.getUid(), event.getCmd(), event.getSerial(), 0);
        if (event.getResult() == 0) {
            // Binds are marked deleted only on success. The listener still hears failures.
            new RemoteBindDao().markDeleted(event.getUid(), event.getBindIds());
        }
        mListener.onRemoteBindFinish(event.getUid(), event.getResult(), event.getBindIds(), event.getFailBinds());
    }
}
