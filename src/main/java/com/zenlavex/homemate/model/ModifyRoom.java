/*
 * Renames a room and sets its floor through a factory-built request. The subclass gets the reply's
 * uid, serial and result, and the reply's "room" row is given as the result data.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Renames a room and puts it on a floor; the listener gets the room.
 */
public abstract class ModifyRoom extends RowsRequest {

    public ModifyRoom(Context context) {
        super(context);
    }

    public abstract void onModifyRoomResult(String uid, int serial, int result);

    /**
     * userName precedes uid here, but the factory takes uid before userName.
     */
    public void startModifyRoom(String userName, String uid, String roomId, String floorId, String roomName) {
        startRequest(CoreRequestFactory.createModifyRoomRequest(mContext, uid, userName, roomId, floorId, roomName));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onModifyRoomResult(event.getUid(), event.getSerial(), event.getResult());
    }

    @Override
    protected Object resultData(BaseEvent event) {
        return event.getRow("room");
    }
}
