package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.RowsEvent;

/**
 * Renames a room and puts it on a floor; the listener gets the room.
 */
public abstract class ModifyRoom extends RowsRequest {

    public ModifyRoom(Context context) {
        super(context);
    }

    public abstract void onModifyRoomResult(String uid, int serial, int result);

    public void startModifyRoom(String userName, String uid, String roomId, String floorId, String roomName) {
        startRequest(CoreRequestFactory.createModifyRoomRequest(mContext, uid, userName, roomId, floorId, roomName));
    }

    @Override
    protected Object onRowsResult(RowsEvent event) {
        onModifyRoomResult(event.getUid(), event.getSerial(), event.getResult());
        return event.getRow("room");
    }
}
