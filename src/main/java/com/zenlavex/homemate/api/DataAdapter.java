/*
 * Forwards an SDK request result and its single piece of data to a
 * BaseResultListener.DataListener.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Hands a request's result and its data to a DataListener.
 */
class DataAdapter extends OnDataListener<Object> {
    final BaseResultListener.DataListener dataListener;

    DataAdapter(BaseResultListener.DataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void onDataResult(BaseEvent baseEvent, Object data) {
        // A result that arrives through onResultReturn reaches here with null data, as
        // OnDataListener passes it.
        dataListener.onResultReturn(baseEvent, data);
    }
}
