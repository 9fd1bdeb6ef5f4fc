/*
 * Hands the listener the event together with its "scene" row as the single datum.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 创建场景结果回调到dataListener，数据为新场景（Scene），失败时为null
 */
class SceneDataAdapter implements EventDataListener {
    final BaseResultListener.DataListener dataListener;

    SceneDataAdapter(BaseResultListener.DataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // The row is passed as a plain Object; the listener casts it to the scene type it expects.
        dataListener.onResultReturn(baseEvent, baseEvent.getRow("scene"));
    }
}
