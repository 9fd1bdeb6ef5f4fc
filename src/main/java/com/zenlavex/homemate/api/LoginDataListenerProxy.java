/*
 * Passes a request's result to a DataListener, with the userId read from the event's data as the
 * only datum.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 注册结果回调到dataListener，数据为新用户的userId
 */
class LoginDataListenerProxy implements EventDataListener {
    final BaseResultListener.DataListener dataListener;

    LoginDataListenerProxy(BaseResultListener.DataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // A missing data object gives null, and optString with a null fallback gives null when the
        // key is absent, so listeners must accept a null id.
        String userId = baseEvent.getData() == null ? null : baseEvent.getData().optString("userId", null);
        dataListener.onResultReturn(baseEvent, userId);
    }
}
