/*
 * Callback for a clothes-horse status report, naming the gateway uid, device id and device type.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;

/**
 * Receives the status a clothes-horse reports.
 */
public interface ClotheShorseStatusReportListener {

    void OnClotheShorseStatusReport(String uid, String deviceId, int deviceType, ClotheShorseStatus clotheShorseStatus);
}
