package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Hands a request's result and its pieces of data to a DataListListener.
 */
class DataListListenerAdapter extends OnDataListener<Object[]> {
    final BaseResultListener.DataListListener dataListListener;

    DataListListenerAdapter(BaseResultListener.DataListListener dataListListener) {
        this.dataListListener = dataListListener;
    }

    @Override
    public void onDataResult(BaseEvent baseEvent, Object[] data) {
        // Passing the array to varargs hands over its elements directly, not one wrapped array.
        // Null data arrives as a null array.
        dataListListener.onResultReturn(baseEvent, data);
    }
}
