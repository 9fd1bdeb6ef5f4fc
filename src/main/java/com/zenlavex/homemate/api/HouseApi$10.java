package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.model.DeleteRoom;

/**
 * Empty result hook; delete results go through the event listener.
 */
final class HouseApi$10 extends DeleteRoom {
    HouseApi$10(Context context) {
        super(context);
    }

    /**
     * Intentionally empty; the event listener carries the result.
     */
    @Override
    public void onDeleteRoomResult(String familyId, int cmd, int errorCode) {
    }
}
