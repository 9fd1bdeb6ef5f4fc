package com.fenvavel.opensdk.setup;

import com.fenvavel.opensdk.setup.conn.SetupStatus;
import com.fenvavel.opensdk.setup.model.CamDev;
import com.fenvavel.opensdk.setup.model.ScanStatus;

import java.util.List;

/**
 * 设置设备Listener（各种回调接口）
 */
public abstract class OnSetupDevListener {

    public void onScanWifiList() {};

    public void onScanCamList(List<CamDev> list) {};

    public void onScanFail(ScanStatus status) {};

    public void onSetupStatus(SetupStatus currentStatus) {};

    /**
     * Reports the progress so far, not the change since the last report.
     */
    public void onUpdateProgress(int progress) {};
}
