/*
 * Callback receiving a clothes-horse status report for a device of a gateway, with its type.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;

/**
 * 晾衣架状态上报回调接口
 */
public interface OnClotheShorseStatusReportListener {

    void onClotheShorseStatusReport(String uid, String deviceId, int deviceType, ClotheShorseStatus clotheShorseStatus);
}
