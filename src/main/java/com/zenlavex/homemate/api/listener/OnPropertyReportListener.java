/*
 * Callback for a device status report: identifiers, a status type, four raw values, an alarm type
 * and extra payload.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.PayloadData;

/**
 * 设备状态上报回调接口
 */
public interface OnPropertyReportListener {

    void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statusType,
                          int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData);
}
