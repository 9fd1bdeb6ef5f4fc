/*
 * Sends an add-room request built by CoreRequestFactory. It reports the reply's uid, serial and
 * result, plus the id and name of the room row the reply brings.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Adds a room with the id the caller gives; the listener gets the room.
 */
public abstract class CreateRoom extends RowsRequest {

    public CreateRoom(Context context) {
        super(context);
    }

    public abstract void onAddRoomResult(String uid, int serial, int result, String roomId, String roomName);

    public void startAddRoom(String userName, String uid, String roomId, String roomName) {
        // The factory takes uid before userName, the reverse of this method's parameter order.
        startRequest(CoreRequestFactory.createAddRoomRequest(mContext, uid, userName, roomId, roomName));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        Room room = resultData(event);
        // When the reply has no room row, the id and name arrive as null, while the result code
        // still comes through.
        onAddRoomResult(event.getUid(), event.getSerial(), event.getResult(), room == null ? null : room.getRoomId(),
                room == null ? null : room.getRoomName());
    }

    @Override
    protected Room resultData(BaseEvent event) {
        // May be null, which onCommandResult checks before reading the room.
        return event.getRow("room");
    }
}
