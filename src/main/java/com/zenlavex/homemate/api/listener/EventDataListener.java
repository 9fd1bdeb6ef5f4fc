package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Receives the event that ends a request.
 */
public interface EventDataListener {

    /**
     * The adapters in this package turn this single call into a call with data.
     */
    void onResultReturn(BaseEvent baseEvent);
}
