package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.RowsEvent;

/**
 * Renames a floor; the listener gets the floor.
 */
public abstract class ModifyFloor extends RowsRequest {

    public ModifyFloor(Context context) {
        super(context);
    }

    public abstract void onModifyFloorResult(String uid, int serial, int result);

    public void startModifyFloor(String userName, String uid, String floorId, String floorName) {
        startRequest(CoreRequestFactory.createModifyFloorRequest(mContext, uid, userName, floorId, floorName));
    }

    @Override
    protected Object onRowsResult(RowsEvent event) {
        onModifyFloorResult(event.getUid(), event.getSerial(), event.getResult());
        return event.getRow("floor");
    }
}
