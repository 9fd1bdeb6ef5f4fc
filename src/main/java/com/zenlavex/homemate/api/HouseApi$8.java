package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.model.ModifyRoom;

/**
 * Empty result hook; results go through the event listener.
 */
final class HouseApi$8 extends ModifyRoom {
    HouseApi$8(Context context) {
        super(context);
    }

    /**
     * Intentionally empty; the event listener carries the result.
     */
    @Override
    public void onModifyRoomResult(String familyId, int cmd, int errorCode) {
    }
}
