/*
 * Renames a floor through a factory-built request and reports the reply's uid, serial and result
 * to the subclass. The reply's "floor" row is offered as the result data.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Renames a floor; the listener gets the floor.
 */
public abstract class ModifyFloor extends RowsRequest {

    public ModifyFloor(Context context) {
        super(context);
    }

    public abstract void onModifyFloorResult(String uid, int serial, int result);

    /**
     * userName comes before uid in this method, but the factory takes uid first, so the two are
     * swapped on the way through.
     */
    public void startModifyFloor(String userName, String uid, String floorId, String floorName) {
        startRequest(CoreRequestFactory.createModifyFloorRequest(mContext, uid, userName, floorId, floorName));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onModifyFloorResult(event.getUid(), event.getSerial(), event.getResult());
    }

    @Override
    protected Object resultData(BaseEvent event) {
        return event.getRow("floor");
    }
}
