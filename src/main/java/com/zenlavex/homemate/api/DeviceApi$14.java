package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.model.remote.bind.RemoteBindReport;

import java.util.List;

/**
 * Forwards a remote-bind report only while it has not finished, then releases the report.
 */
final class DeviceApi$14 implements OnRemoteBindFinishListener {
    final OnRemoteBindFinishListener finishListener;
    final RemoteBindReport remoteBindReport;

    DeviceApi$14(OnRemoteBindFinishListener finishListener, RemoteBindReport remoteBindReport) {
        this.finishListener = finishListener;
        this.remoteBindReport = remoteBindReport;
    }

    @Override
    public void onRemoteBindFinish(String uid, boolean isFinish, int cnt, List<RemoteBind> dataList, List<BindFail> failList) {
        // Finished reports are never forwarded by this listener.
        if (!isFinish) {
            finishListener.onRemoteBindFinish(uid, isFinish, cnt, dataList, failList);
            // Released after the first report is forwarded, so later reports are not delivered.
            remoteBindReport.release();
        }
    }
}
