package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.model.remote.bind.DeleteRemoteBindReport;

import java.util.List;

/**
 * Forwards the first delete-bind report without a filter, then releases the report.
 */
final class DeviceApi$15 implements OnDeleteRemoteBindReportListener {
    final OnDeleteRemoteBindReportListener reportListener;
    final DeleteRemoteBindReport deleteRemoteBindReport;

    DeviceApi$15(OnDeleteRemoteBindReportListener reportListener, DeleteRemoteBindReport deleteRemoteBindReport) {
        this.reportListener = reportListener;
        this.deleteRemoteBindReport = deleteRemoteBindReport;
    }

    @Override
    public void onRemoteBindFinish(String uid, int errCode, List<String> successList, List<BindFail> failList) {
        // reportListener must not be null; it is called without a check.
        reportListener.onRemoteBindFinish(uid, errCode, successList, failList);
        // The release comes after notifying, so the listener receives exactly one report.
        deleteRemoteBindReport.release();
    }
}
