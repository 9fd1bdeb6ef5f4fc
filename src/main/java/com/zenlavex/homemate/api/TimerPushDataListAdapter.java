/*
 * Forwards the event that ends a push-setting request to a DataListListener, with no data pieces.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 推送设置结果回调到dataListListener，无数据
 */
class TimerPushDataListAdapter implements EventDataListener {
    final BaseResultListener.DataListListener dataListListener;

    TimerPushDataListAdapter(BaseResultListener.DataListListener dataListListener) {
        this.dataListListener = dataListListener;
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Calling the varargs method with no data gives the listener a zero-length array, not
        // null.
        dataListListener.onResultReturn(baseEvent);
    }
}
