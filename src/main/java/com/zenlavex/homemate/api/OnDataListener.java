package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Receives the event that ends a request together with the data it brings; a request that ends
 * without data gives null.
 */
public abstract class OnDataListener<T> implements EventDataListener {

    public abstract void onDataResult(BaseEvent baseEvent, T data);

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Subclasses with data call onDataResult themselves; this path always passes null.
        onDataResult(baseEvent, null);
    }
}
