package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 请求结果回调接口
 */
public interface BaseResultListener extends EventDataListener {

    /**
     * A result with the data it brings.
     */
    interface DataListener {
        /**
         * data may be null; each adapter decides what it holds.
         */
        void onResultReturn(BaseEvent baseEvent, Object data);
    }

    /**
     * A result with several pieces of data.
     */
    interface DataListListener {
        /**
         * Pieces arrive by position, and each adapter fixes their order.
         */
        void onResultReturn(BaseEvent baseEvent, Object... data);
    }
}
