package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.model.remote.bind.RemoteBindReport;

import java.util.List;

/**
 * Forwards a remote-bind report only once it has finished, then releases the report.
 */
final class DeviceApi$13 implements OnRemoteBindFinishListener {
    final OnRemoteBindFinishListener finishListener;
    final RemoteBindReport remoteBindReport;

    DeviceApi$13(OnRemoteBindFinishListener finishListener, RemoteBindReport remoteBindReport) {
        this.finishListener = finishListener;
        this.remoteBindReport = remoteBindReport;
    }

    @Override
    public void onRemoteBindFinish(String uid, boolean isFinish, int cnt, List<RemoteBind> dataList, List<BindFail> failList) {
        // Reports still in progress are dropped and the report stays registered.
        if (isFinish) {
            finishListener.onRemoteBindFinish(uid, isFinish, cnt, dataList, failList);
            // Released after the notification, so the listener fires at most once.
            remoteBindReport.release();
        }
    }
}
