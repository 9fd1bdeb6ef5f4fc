/*
 * Turns the event that ends an add-linkage request into a DataListListener call with three data:
 * the linkage, its conditions and its outputs.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.event.AddLinkageEvent;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 添加联动结果回调到dataListListener，数据依次为新联动（Linkage）、其条件和输出，失败时均为null
 */
class LinkageAddDataAdapter implements EventDataListener {
    final BaseResultListener.DataListListener dataListListener;

    LinkageAddDataAdapter(BaseResultListener.DataListListener dataListListener) {
        this.dataListListener = dataListListener;
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // An event that is not an AddLinkageEvent carries no linkage rows, so null is passed for
        // all three pieces; the listener always gets exactly three data after the event.
        if (baseEvent instanceof AddLinkageEvent) {
            AddLinkageEvent event = (AddLinkageEvent) baseEvent;
            dataListListener.onResultReturn(event, event.getLinkage(), event.getLinkageConditions(), event.getLinkageOutputs());
        } else {
            dataListListener.onResultReturn(baseEvent, null, null, null);
        }
    }
}
