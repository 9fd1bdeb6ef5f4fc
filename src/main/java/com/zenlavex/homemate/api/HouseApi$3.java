package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.model.ModifyFloor;

/**
 * Empty result hook; results go through the event listener.
 */
final class HouseApi$3 extends ModifyFloor {
    HouseApi$3(Context context) {
        super(context);
    }

    /**
     * Intentionally empty; the event listener carries the result.
     */
    @Override
    public void onModifyFloorResult(String familyId, int cmd, int errorCode) {
    }
}
