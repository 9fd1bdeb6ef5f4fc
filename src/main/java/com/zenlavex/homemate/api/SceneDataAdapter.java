package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.core.JsonParser;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.LogUtil;

import org.json.JSONException;

import java.util.List;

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
        List<?> scenes = null;
        try {
            scenes = JsonParser.parseList(null, baseEvent.getUid(), "scene",
                    baseEvent.getData() == null ? null : baseEvent.getData().optJSONArray("scene"));
        } catch (JSONException e) {
            LogUtil.e("SceneDataAdapter", "onResultReturn()-" + e);
        }
        dataListener.onResultReturn(baseEvent, scenes == null ? null : scenes.get(0));
    }
}
