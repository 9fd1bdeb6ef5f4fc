/*
 * Sends a delete-room request built by CoreRequestFactory and passes the reply's uid, serial and
 * result code to onDeleteRoomResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Deletes a room.
 */
public abstract class DeleteRoom extends RowsRequest {

    public DeleteRoom(Context context) {
        super(context);
    }

    public abstract void onDeleteRoomResult(String uid, int serial, int result);

    public void startDeleteRoom(String userId, String uid, String roomId) {
        // The factory takes uid before userId, the reverse of this method's parameter order.
        startRequest(CoreRequestFactory.createDeleteRoomRequest(mContext, uid, userId, roomId));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onDeleteRoomResult(event.getUid(), event.getSerial(), event.getResult());
    }
}
