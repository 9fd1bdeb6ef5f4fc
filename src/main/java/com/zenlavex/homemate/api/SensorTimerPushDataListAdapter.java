/*
 * Inherits TimerPushDataListAdapter unchanged, so the listener gets the event and no data pieces.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;

/**
 * 传感器推送设置结果回调到dataListListener，无数据
 */
final class SensorTimerPushDataListAdapter extends TimerPushDataListAdapter {

    SensorTimerPushDataListAdapter(BaseResultListener.DataListListener dataListListener) {
        super(dataListListener);
    }
}
