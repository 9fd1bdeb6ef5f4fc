/*
 * Reports a request's result to a DataListener with the event's "timing" row as the only datum.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 添加定时结果回调到dataListener，数据为添加的定时（失败时为null）
 */
class TimerDataListenerProxy implements EventDataListener {
    final BaseResultListener.DataListener dataListener;

    TimerDataListenerProxy(BaseResultListener.DataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // getRow's result goes on uncast, as an Object; the receiver casts it to the timer type.
        dataListener.onResultReturn(baseEvent, baseEvent.getRow("timing"));
    }
}
