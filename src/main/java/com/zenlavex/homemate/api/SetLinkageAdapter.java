/*
 * Adapts the event that ends a set-linkage request to AddLinkageListener's seven-argument
 * callback.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.AddLinkageListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SetLinkageEvent;

/**
 * 设置联动结果回调到AddLinkageListener，带新加的条件和输出；回复里没有的已存在条件、输出和短联列表为null
 */
class SetLinkageAdapter implements EventDataListener {
    final AddLinkageListener listener;

    SetLinkageAdapter(AddLinkageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Any other event type leaves event null, which makes both add lists null as well.
        SetLinkageEvent event = baseEvent instanceof SetLinkageEvent ? (SetLinkageEvent) baseEvent : null;
        // Only the added conditions and outputs are filled; the last four arguments are always
        // null.
        listener.onResultReturn(baseEvent, event == null ? null : event.getLinkageConditionAddList(),
                event == null ? null : event.getLinkageOutputAddList(), null, null, null, null);
    }
}
